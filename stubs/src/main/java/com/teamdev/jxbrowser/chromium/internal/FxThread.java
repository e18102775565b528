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

    /** Runs the work on the JavaFX thread later, without waiting. */
    public static void later(Runnable work) {
        start();
        Platform.runLater(work);
    }
}
