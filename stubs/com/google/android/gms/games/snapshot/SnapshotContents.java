/*
 * Stand-in for the contents of a Play Games saved game: its bytes.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents
{
    private byte[] bytes;

    public SnapshotContents(byte[] bytes)
    {
        this.bytes = bytes.clone();
    }

    public boolean writeBytes(byte[] content)
    {
        bytes = content.clone();
        // Always true here, whereas Play Games gives false when the write fails.
        return true;
    }

    public byte[] readFully() throws IOException
    {
        return bytes.clone();
    }

    public SnapshotContents copy()
    {
        return new SnapshotContents(bytes);
    }
}
