/*
 * Stand-in for Google Play services' listener of a task's completion.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T>
{
    void onComplete(Task<T> task);
}
