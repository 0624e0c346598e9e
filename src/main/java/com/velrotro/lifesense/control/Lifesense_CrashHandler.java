/*
 * Installs itself as the process-wide default uncaught exception handler. It logs each uncaught
 * throwable with the thread's name, then passes it to the handler that was the default before.
 */
package com.velrotro.lifesense.control;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was installed before.
 */
public class Lifesense_CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "Lifesense_CrashHandler";
	private static Lifesense_CrashHandler crashHandler;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized Lifesense_CrashHandler getInstance() {
		if (crashHandler == null) {
			crashHandler = new Lifesense_CrashHandler();
		}
		return crashHandler;
	}

	public void init(Context context) {
		// This guard keeps a second init from storing this handler as its own predecessor, which
		// would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		// When no handler was set before, the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
