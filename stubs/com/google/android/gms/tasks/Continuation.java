/*
 * Stand-in for Google Play services' continuation of a task.
 */
package com.google.android.gms.tasks;

public interface Continuation<T, R>
{
    R then(Task<T> task) throws Exception;
}
