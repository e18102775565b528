// Part of the JxBrowser stand-ins (written for this project, not JxBrowser's API): the JavaFX
// application thread the stand-in browsers' WebViews live on. Starts JavaFX once, keeps it running
// when its last window closes, and hands work to it from any thread.
package com.teamdev.jxbrowser.chromium.internal;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.Supplier;

import javafx.application.Platform;

public final class FxThread {

    private static boolean started;

    private FxThread() {
    }

    /** Starts JavaFX if it is not running yet. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        // The WebViews keep their cookies in the JVM's cookie handler; a java.net.CookieManager
        // lets Browser.CookieStorage delete them.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyRunning) {
            // started elsewhere (a JFXPanel): fine
        }
        Platform.setImplicitExit(false);
        started = true;
    }

    /** Runs the work on the JavaFX thread and waits for its result (directly when already there). */
    public static <T> T call(Callable<T> work) {
        if (Platform.isFxApplicationThread()) {
            try {
                return work.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        start();
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for the JavaFX thread", e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            throw new IllegalStateException(cause);
        }
    }

    /** Runs the work on the JavaFX thread and waits for it to finish. */
    public static void run(Runnable work) {
        call(() -> {
            work.run();
            return null;
        });
    }

    /**
     * Called on the JavaFX thread: runs the work on a thread of its own and answers its result, while
     * the JavaFX thread goes on with other work (a nested event loop), so that the work may wait for
     * the JavaFX or the Swing thread. Where JavaFX allows no nested loop (while it lays out or
     * animates) the work runs on the JavaFX thread.
     */
    public static <T> T away(Supplier<T> work) {
        if (!Platform.canStartNestedEventLoop()) {
            return work.get();
        }
        Object key = new Object();
        Object[] outcome = new Object[2];
        Thread thread = new Thread(() -> {
            try {
                outcome[0] = work.get();
            } catch (RuntimeException | Error e) {
                outcome[1] = e;
            }
            Platform.runLater(() -> Platform.exitNestedEventLoop(key, null));
        }, "JavaScript callback");
        thread.setDaemon(true);
        thread.start();
        Platform.enterNestedEventLoop(key);
        if (outcome[1] instanceof RuntimeException e) {
            throw e;
        }
        if (outcome[1] instanceof Error e) {
            throw e;
        }
        @SuppressWarnings("unchecked")
        T result = (T) outcome[0];
        return result;
    }

    /** Runs the work on the JavaFX thread later, without waiting. */
    public static void later(Runnable work) {
        start();
        Platform.runLater(work);
    }
}
