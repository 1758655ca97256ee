/*
 * Stand-in for Play Games' achievements: it keeps the unlocked ones, and gives the intent of the
 * screen that shows them (their ids as the extra EXTRA_UNLOCKED).
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient
{
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED = "unlocked";

    private static final Set<String> unlocked = new LinkedHashSet<>();

    public void unlock(String achievementId)
    {
        // Kept only in memory here, unlike Play Games, which stores the unlock on the player's
        // account.
        unlocked.add(achievementId);
    }

    public Task<Intent> getAchievementsIntent()
    {
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS).putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(unlocked)));
    }
}
