/*
 * Stand-in for Google Play services' Task: the result of a call of the Play services stand-in.
 * Its tasks are complete when made, so listeners and continuations run at once.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T>
{
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception)
    {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result)
    {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception)
    {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful()
    {
        return exception == null;
    }

    public Exception getException()
    {
        return exception;
    }

    /** A failed task's exception comes wrapped in a RuntimeException. */
    public T getResult()
    {
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    /** A failed task throws its exception as it is when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X
    {
        if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
        return getResult();
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener)
    {
        // The listener runs at once on the calling thread, unlike Play services, which calls
        // listeners later on the main thread.
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener)
    {
        // The activity is ignored here, whereas Play services drops the listener when the activity
        // stops.
        return addOnCompleteListener(listener);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener)
    {
        if (isSuccessful()) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener)
    {
        if (!isSuccessful()) listener.onFailure(exception);
        return this;
    }

    /** What the continuation returns or throws makes the new task's result or failure. */
    public <R> Task<R> continueWith(Continuation<T, R> continuation)
    {
        try
        {
            return forResult(continuation.then(this));
        }
        catch (Exception e)
        {
            return forException(e);
        }
    }
}
