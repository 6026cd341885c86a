/*
 * Tests the launcher screen. Launched as the app's main entry, it fetches the hotel's name and
 * phone into shared preferences, posts an access record with the device model for itself, and then
 * opens the main menu. If the server is down it asks to retry, and goes on once the server
 * answers. After the hotel is kept, a later launch opens the menu even with the server down. With
 * no active network it offers the wireless settings and starts after their result, or finishes if
 * the offer is refused.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HotelMainActTest {

	@After
	public void up() {
		BookingHost.down(false);
	}

	private static HotelMainAct launch() {
		return Robolectric.buildActivity(HotelMainAct.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	private static void opensMenu(Activity act) {
		// Peeking lets the wait look without taking the intent, so getNextStartedActivity below
		// still finds it.
		BookingHost.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals(MainControlAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	private static void click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// The main looper is idled so that anything the click posted has run before the next
		// check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startKeepsTheHotelPostsTheDeviceAndOpensTheMenu() {
		BookingHost.server();
		HotelMainAct act = launch();
		opensMenu(act);
		SharedPreferences prefs = act.getSharedPreferences(BaseActivity.SETTING_DEFAULT, Context.MODE_PRIVATE);
		assertEquals("云栖商务酒店", prefs.getString(BaseActivity.HOTEL_NAME, null));
		assertEquals("4008206688", prefs.getString(BaseActivity.HOTEL_PHONE, null));
		BookingHost.idleUntil(() -> BookingHost.server().getAccesses().stream()
				.anyMatch(a -> "HotelMainAct".equals(a.get("activity")) && a.get("model") != null));
	}

	@Test
	public void serverDownAsksToRetryAndTheKeptHotelNeedsNoServer() {
		BookingHost.server();
		BookingHost.down(true);
		HotelMainAct act = launch();
		BookingHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络连接异常,是否尝试再次链接？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The server is brought back before the retry, so the positive button's second attempt
		// gets through.
		BookingHost.down(false);
		click(AlertDialog.BUTTON_POSITIVE);
		opensMenu(act);

		BookingHost.down(true);
		// The first part of the test kept the hotel, so this launch reaches the menu with no
		// server.
		opensMenu(launch());
	}

	@Test
	public void noNetworkOffersTheSettingsThenStarts() {
		BookingHost.server();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		HotelMainAct act = launch();
		assertEquals("是否对网络进行设置？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		Intent settings = shadowOf(act).getNextStartedActivity();
		assertEquals("com.android.settings.WirelessSettings", settings.getComponent().getClassName());
		// Returning from the settings screen with RESULT_OK lets the start go on, and it reaches
		// the menu.
		shadowOf(act).receiveResult(settings, Activity.RESULT_OK, null);
		opensMenu(act);

		HotelMainAct refused = launch();
		// The neutral button turns down the network settings, and the screen finishes.
		click(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(refused.isFinishing());
	}
}
