/*
 * Stand-in for Play Games' leaderboards: it keeps the scores submitted to each board, and gives
 * the intents of the screens that show one board (its scores as the extra EXTRA_SCORES) or all.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient
{
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_SCORES = "scores";

    private static final Map<String, ArrayList<Long>> scores = new HashMap<>();

    public void submitScore(String leaderboardId, long score)
    {
        // Every submission is kept in order here, unlike Play Games, which keeps only each
        // player's best score per time span.
        if (!scores.containsKey(leaderboardId)) scores.put(leaderboardId, new ArrayList<Long>());
        scores.get(leaderboardId).add(score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId)
    {
        ArrayList<Long> submitted = scores.containsKey(leaderboardId) ? scores.get(leaderboardId) : new ArrayList<Long>();
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_SCORES, new ArrayList<>(submitted)));
    }

    public Task<Intent> getAllLeaderboardsIntent()
    {
        return Task.forResult(new Intent(ACTION_SHOW_ALL_LEADERBOARDS));
    }
}
