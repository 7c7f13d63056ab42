/*
 * Central threading helper built around two handlers and several executors. A main-thread Handler
 * takes main-thread work. A single HandlerThread-backed worker Handler takes delayed and
 * cancellable tasks. Fixed executors handle I/O (4 threads), general work (2) and logging (2),
 * plus one sequential executor. Both handlers are created in the static initializer and again
 * lazily on use. It also offers two resource lookups and a class-presence check.
 */
package com.up.ads.uff3f.identifier;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.up.ads.uff3f.decode.ApiKeys;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {

    private static Handler mainHandler;
    /**
     * All delayed worker tasks share one thread, so a long task holds up every later one,
     * including periodic polls.
     */
    private static Handler workerHandler;

    /**
     * Runs tasks one after another; runOnSingleExecutor relies on that to space out main-thread
     * work.
     */
    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    private static ExecutorService ioPool = Executors.newFixedThreadPool(4);
    private static ExecutorService workPool = Executors.newFixedThreadPool(2);
    private static ExecutorService logPool = Executors.newFixedThreadPool(2);

    static {
        initMainHandler();
        initWorkerHandler();
    }

    public ThreadHelper() {
    }


    /**
     * Resources.getIdentifier returns 0 when no resource matches.
     */
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * A 0 identifier makes getString throw Resources.NotFoundException.
     */
    public static String getAppName(Context context) {
        int stringId = ThreadHelper.getIdentifier(context, ApiKeys.RES_TYPE_STRING, ApiKeys.APP_NAME_RES);
        return context.getResources().getString(stringId);
    }

    /**
     * On the main thread the task runs inline and finishes before this returns; from any other
     * thread it is queued and runs later.
     */
    public static void runOnMain(Runnable t) {
        ThreadHelper.initMainHandler();
        if (ThreadHelper.checkMainThread()) {
            t.run();
        } else {
            mainHandler.post(t);
        }
    }

    public static void runOnMainDelayed(Runnable t, long delay) {
        ThreadHelper.initMainHandler();
        mainHandler.postDelayed(t, delay);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    /**
     * Class.forName also runs the class's static initializer, and any failure, including an
     * initializer error, counts as not available.
     */
    public static boolean isClassAvailable(String clsName) {
        try {
            Class.forName(clsName);
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Removes only queued instances of this runnable, not one already running; it does nothing for
     * null or before the worker exists.
     */
    public static void removeFromWorker(Runnable runnable) {
        if (workerHandler != null && runnable != null) {
            workerHandler.removeCallbacks(runnable);
        }
    }

    private static boolean checkMainThread() {
        return isMainThread();
    }


    public static void runOnIoPool(Runnable ioTask) {
        ioPool.execute(ioTask);
    }

    public static void runOnWorkPool(Runnable ioTask) {
        workPool.execute(ioTask);
    }

    private static void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }


    public static void postToWorker(Runnable r) {
        initWorkerHandler();
        workerHandler.post(r);
    }

    private static void initWorkerHandler() {
        if (workerHandler == null) {
            // The thread is started before getLooper, which blocks until its looper is ready.
            HandlerThread handlerThread = new HandlerThread("ad_sdk");
            handlerThread.start();
            workerHandler = new Handler(handlerThread.getLooper());
        }
    }


    public static void removeFromMain(Runnable runnable) {
        if (mainHandler != null && runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void postToWorkerDelayed(Runnable r, long delay) {
        initWorkerHandler();
        workerHandler.postDelayed(r, delay);
    }

    public static void runOnLogPool(Runnable r) {
        logPool.execute(r);
    }

    /**
     * Each task is posted to the main thread, then this executor's thread sleeps 200 ms, so tasks
     * queued here are posted to the main thread at least 200 ms apart.
     */
    public static void runOnSingleExecutor(final Runnable task) {
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ThreadHelper.runOnMain(task);
                    Thread.sleep(200);
                } catch (Throwable ignored) {
                }
            }
        });
    }


}
