/*
 * Provides one BookingServer per JVM, started lazily on a loopback port, a switch that makes the
 * app's requests fail, and a polling wait for asynchronous results. server() must run before the
 * app's first request, and each down(true) must be undone by the caller, as BookingFlowTest does
 * in its @After hook.
 */
package com.fenvotra.hotel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import bookingserver.BookingServer;

import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.LoginRemoteData;

/**
 * What the tests share: the booking stand-in started once on loopback, the app pointed at it through
 * {@code fenvotra.api}, and the main looper let idle until background work has landed.
 */
public final class BookingHost {

	private static BookingServer server;
	/**
	 * Captured at class load, before any down(true), so down(false) can put the original selector
	 * back.
	 */
	private static final ProxySelector DIRECT = ProxySelector.getDefault();

	private BookingHost() {
	}

	/** Starts the stand-in once and points the app at it; call before the app's first request. */
	public static synchronized BookingServer server() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port, so repeated runs don't collide; baseUrl
				// then carries the chosen port.
				server = BookingServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("fenvotra.api", server.baseUrl());
		}
		return server;
	}

	/**
	 * Registers a member whose name, phone and email no one has yet, with a password of characters
	 * that a form or a path must encode; returns it with its uid.
	 */
	public static UserInfo newMember() {
		server();
		// nanoTime mod 10^8 gives up to eight digits. For example, 1234567 makes the name m1234567
		// and the phone 137 followed by 01234567: 11 digits that pass Util.isMobilePhone.
		String n = String.valueOf(System.nanoTime() % 100000000);
		UserInfo user = new UserInfo();
		user.setUserName("m" + n);
		user.setPassWord("p$\\w/&?#1");
		user.setMobilePhone("137" + String.format("%08d", Long.parseLong(n)));
		user.setEmail("m" + n + "@example.com");
		user.setUid(new LoginRemoteData().register(user).getUid());
		return user;
	}

	/**
	 * While down, the app's requests are refused (sent through a closed loopback port), as when the
	 * server can't be reached; the shared stand-in itself keeps running. Tests set it back up.
	 */
	public static void down(boolean down) {
		if (!down) {
			ProxySelector.setDefault(DIRECT);
			return;
		}
		// The socket only reserves a loopback port and is closed when the try block ends, so every
		// connection routed to it as a proxy is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(closed.getInetAddress(), closed.getLocalPort())));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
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
				// A short sleep gives background threads time between looper passes instead of
				// spinning; fail throws, which ends the loop.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
