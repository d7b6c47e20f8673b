/*
 * Sends Task objects to one shared single-thread executor, so they run one at a time in the order
 * they were submitted and never overlap.
 */
package com.baijiahulian.player.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the player's background tasks one after another on a worker thread.
 */
public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Task extends Runnable {
    }

    public static void execute(Task task) {
        EXECUTOR.execute(task);
    }
}
