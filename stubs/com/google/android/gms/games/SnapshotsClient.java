/*
 * Stand-in for Play Games' saved games: snapshots kept in memory by their unique name. Opening
 * gives a copy to write to; commitAndClose stores it with its metadata, discardAndClose drops it.
 * One copy is kept per name, so no conflict arises and the resolution policy is not used.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient
{
    public static final int RESOLUTION_POLICY_LONGEST_PLAYTIME = 1;
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    public static final int RESOLUTION_POLICY_HIGHEST_PROGRESS = 4;

    private static final int SNAPSHOT_NOT_FOUND = 26570;

    private static final Map<String, Snapshot> snapshots = new HashMap<>();

    public Task<DataOrConflict<Snapshot>> open(String uniqueName, boolean createIfNotFound, int conflictPolicy)
    {
        Snapshot stored = snapshots.get(uniqueName);
        if (stored == null && !createIfNotFound)
            return Task.forException(new ApiException(SNAPSHOT_NOT_FOUND, "Snapshot not found"));
        if (stored == null)
        {
            stored = new Snapshot(new SnapshotMetadata(uniqueName, null), new SnapshotContents(new byte[0]));
            snapshots.put(uniqueName, stored);
        }
        return Task.forResult(new DataOrConflict<>(new Snapshot(stored.getMetadata(), stored.getSnapshotContents().copy())));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange)
    {
        // The new metadata holds only this change, unlike Play Games, which applies it to the
        // earlier metadata so that unset fields keep their values.
        SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata().getUniqueName(), metadataChange);
        snapshots.put(metadata.getUniqueName(), new Snapshot(metadata, snapshot.getSnapshotContents().copy()));
        return Task.forResult(metadata);
    }

    public Task<Void> discardAndClose(Snapshot snapshot)
    {
        return Task.forResult(null);
    }

    /** Gives the deleted snapshot's name. */
    public Task<String> delete(SnapshotMetadata metadata)
    {
        snapshots.remove(metadata.getUniqueName());
        return Task.forResult(metadata.getUniqueName());
    }

    public static class DataOrConflict<T>
    {
        private final T data;

        DataOrConflict(T data)
        {
            this.data = data;
        }

        public T getData()
        {
            return data;
        }
    }
}
