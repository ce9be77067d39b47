package com.google.android.gms.tasks;

import android.app.Activity;

/** Stand-in for Google Play services' Task, always complete: a result or the exception that failed it. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The listener is called at once here, not posted as in Play services.
        listener.onComplete(this);
        return this;
    }
}
