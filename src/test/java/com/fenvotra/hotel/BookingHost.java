package com.fenvotra.hotel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import bookingserver.BookingServer;

/**
 * What the tests share: the booking stand-in started once on loopback, the app pointed at it through
 * {@code fenvotra.api}, and the main looper let idle until background work has landed.
 */
public final class BookingHost {

	private static BookingServer server;

	private BookingHost() {
	}

	/** Starts the stand-in once and points the app at it; call before the app's first request. */
	public static synchronized BookingServer server() {
		if (server == null) {
			try {
				server = BookingServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("fenvotra.api", server.baseUrl());
		}
		return server;
	}

	/** Lets the main looper run until {@code done} holds, while AsyncTasks, threads and timers work. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("background work did not land in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
