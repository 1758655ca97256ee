/*
 * Stand-in for the metadata of a Play Games saved game: its unique name and the change that it
 * was last committed with (none for a new one).
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata
{
    private final String uniqueName;
    private final SnapshotMetadataChange lastChange;

    public SnapshotMetadata(String uniqueName, SnapshotMetadataChange lastChange)
    {
        this.uniqueName = uniqueName;
        this.lastChange = lastChange;
    }

    public String getUniqueName()
    {
        return uniqueName;
    }
}
