/*
 * Stand-in for a change to a Play Games saved game's metadata: progress, played time, description.
 */
package com.google.android.gms.games.snapshot;

/**
 * The built change keeps progress, played time and description, but unlike the Play Games class
 * this stub has no getters, so nothing can read them back.
 */
public class SnapshotMetadataChange
{
    private final long progressValue;
    private final long playedTimeMillis;
    private final String description;

    private SnapshotMetadataChange(Builder builder)
    {
        progressValue = builder.progressValue;
        playedTimeMillis = builder.playedTimeMillis;
        description = builder.description;
    }

    public static class Builder
    {
        private long progressValue;
        private long playedTimeMillis;
        private String description;

        public Builder setProgressValue(long progressValue)
        {
            this.progressValue = progressValue;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis)
        {
            this.playedTimeMillis = playedTimeMillis;
            return this;
        }

        public Builder setDescription(String description)
        {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build()
        {
            return new SnapshotMetadataChange(this);
        }
    }
}
