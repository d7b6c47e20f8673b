/*
 * Executor bound to the main thread.
 */
package com.ixtavan.lib.speech.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each command on the main thread, so listener callbacks may touch views.
 */
public class MainThreadExecutor implements Executor {
    /**
     * Built on the main looper, so the executor can be created from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // On the main thread the command runs before execute returns. From other threads it is
        // queued and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
