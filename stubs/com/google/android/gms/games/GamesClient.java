/*
 * Stand-in for Play Games' general client. The stand-in shows no pop-ups, so their view is not kept.
 */
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;

public class GamesClient
{
    public Task<Void> setViewForPopups(View view)
    {
        return Task.forResult(null);
    }
}
