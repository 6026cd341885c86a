/*
 * Runs the app's launch path once under Robolectric and prints what it shows: the booking server
 * address, the screen HotelMainAct moves to, and the main menu's title, hotel phone and grid item
 * labels.
 */
package com.fenvotra.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvotra.hotel.activity.HotelMainAct;
import com.fenvotra.hotel.activity.MainControlAct;
import com.fenvotra.hotel.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the phone's launcher does it (not a test; README "Start"): the booking stand-in on
 * loopback, HotelMainAct launched in Robolectric, followed until it opens MainControlAct, whose main
 * menu is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		// Calling server() first sets fenvotra.api before HotelMainAct makes its first request.
		System.out.println("booking stand-in at " + BookingHost.server().baseUrl());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		HotelMainAct start = Robolectric.buildActivity(HotelMainAct.class, launch).setup().get();
		// The next screen may be started from background work, so the main looper is pumped until
		// a started intent is recorded, failing after 15 seconds.
		BookingHost.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent next = shadowOf(start).getNextStartedActivity();
		System.out.println("HotelMainAct opened " + next.getComponent().getClassName());

		// Building MainControlAct from the captured intent keeps whatever extras HotelMainAct put
		// on it.
		MainControlAct menu = Robolectric.buildActivity(MainControlAct.class, next).setup().get();
		System.out.println(((TextView) menu.findViewById(R.id.tv_maintitle)).getText());
		System.out.println(((TextView) menu.findViewById(R.id.tv_hotelphone)).getText());
		ViewGroup grid = menu.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.ItemText)).getText());
		}
	}
}
