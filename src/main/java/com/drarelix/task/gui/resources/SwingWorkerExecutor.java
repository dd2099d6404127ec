/*
 * Lazily creates one shared executor with two pools: a fixed pool of 100 threads for background
 * work, and a single-thread executor that runs tasks one at a time in submission order, which
 * SaveManager uses for its post-save step.
 */
package com.drarelix.task.gui.resources;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingWorker;

public class SwingWorkerExecutor {
    private static final int MAX_WORKER_THREAD = 100;
    private static SwingWorkerExecutor executor;

    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(MAX_WORKER_THREAD);
    private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

    private SwingWorkerExecutor() {

    }

    public static SwingWorkerExecutor getInstance() {
        if (executor == null) {
            synchronized (SwingWorkerExecutor.class) {
                if (executor == null) {
                    executor = new SwingWorkerExecutor();
                }
            }
        }
        return executor;
    }

    public void executeSingleThreadPool(Runnable worker) {
        // The Runnable is wrapped in a Thread object that is never started; the pool thread calls
        // its run, which calls the worker's run.
        singleThreadPool.submit(new Thread(worker));
    }

    public void execute(SwingWorker<?, ?> worker) {
        fixedThreadPool.submit(worker);
    }

    public void execute(Runnable worker) {
        fixedThreadPool.submit(new Thread(worker));
    }
    
    public void execute(Thread worker) {
        fixedThreadPool.submit(worker);
    }
}
