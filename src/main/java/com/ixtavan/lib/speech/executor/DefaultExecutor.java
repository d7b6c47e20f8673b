/*
 * Runs each submitted task at once on the calling thread, with no queue and no thread switch.
 */
package com.ixtavan.lib.speech.executor;

import java.util.concurrent.Executor;

public class DefaultExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
