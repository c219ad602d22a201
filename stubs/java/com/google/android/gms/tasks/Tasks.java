// Stand-in for Play services' Tasks: makes the already-complete tasks the other stand-ins return; see README.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result);
    }
}
