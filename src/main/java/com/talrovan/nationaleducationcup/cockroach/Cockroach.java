/*
 * Installs two catch points so that uncaught exceptions are reported rather than ending the app.
 * On the main thread it runs a nested Looper.loop inside a try and resumes it after each throw.
 * For every other thread it replaces the default uncaught-exception handler. uninstall reverses
 * both: it restores the earlier handler and posts an exception that ends the nested loop.
 */
package com.talrovan.nationaleducationcup.cockroach;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the app alive past uncaught exceptions: the main looper is run again inside a catch, and
 * other threads' exceptions go to the handler instead of killing the process.
 */
public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static Thread.UncaughtExceptionHandler sUncaughtExceptionHandler;
    private static boolean sInstalled = false;

    private Cockroach() {
    }

    /**
     * Returns at once if already installed, so a second call neither replaces the handler nor
     * nests a second loop. It is synchronized with uninstall, so the two cannot interleave.
     */
    public static synchronized void install(ExceptionHandler exceptionHandler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = exceptionHandler;
        // The posted runnable runs on the main thread and never returns until told to quit. Every
        // later main-thread message is dispatched by this inner loop, so an exception from any
        // message is caught here and the loop restarts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        // This is the only way out of the inner loop. Returning hands dispatch
                        // back to the outer Looper.loop, which again lets exceptions end the
                        // process.
                        if (e instanceof QuitCockroachException) {
                            return;
                        }
                        if (sExceptionHandler != null) {
                            sExceptionHandler.handlerException(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            }
        });
        // The previous default handler is saved before it is replaced, so uninstall can put it
        // back.
        sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The thread that threw still ends after this handler returns. Only the process
                // survives.
                if (sExceptionHandler != null) {
                    sExceptionHandler.handlerException(t, e);
                }
            }
        });
    }

    /**
     * Does nothing if not installed. Between this call and the moment the quit runnable runs,
     * main-thread exceptions are still caught, but the handler is already null, so they are not
     * reported.
     */
    public static synchronized void uninstall() {
        if (!sInstalled) {
            return;
        }
        sInstalled = false;
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Thrown on the main thread and caught by the nested loop's catch, which sees the
                // type and returns. Any other exception type would only restart that loop.
                throw new QuitCockroachException("Quit Cockroach.....");
            }
        });
    }

    static final class QuitCockroachException extends RuntimeException {
        QuitCockroachException(String message) {
            super(message);
        }
    }
}
