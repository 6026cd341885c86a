/*
 * Tests the nearby-search screen. Its address label starts from an address saved in shared
 * preferences. A refresh locates anew with the GPS fix and geocoder answer that MapFixes sets. The
 * search button opens MapAct with the position when the dates are valid. The first test shows the
 * located address is kept, because a new screen after destroy shows it. The second test runs with
 * MainControlAct already destroyed and ends with a lookup that finds no address.
 */
package com.fenvotra.hotel.activity.hotelsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.activity.MainControlAct;
import com.fenvotra.hotel.activity.MapAct;
import com.fenvotra.hotel.activity.R;
import com.fenvotra.hotel.map.MapFixes;
import com.fenvotra.hotel.po.LocationInfo;
import com.fenvotra.hotel.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RangeSearchActTest {

	private static final String WANGFUJING = "北京市东城区王府井大街138号";

	@Before
	public void host() {
		BookingHost.server();
	}

	private static String text(RangeSearchAct act) {
		return ((TextView) act.findViewById(R.id.tv_my_location_add)).getText().toString();
	}

	@Test
	public void showsTheStoredPlaceLocatesAnewKeepsItAndOpensTheMap() throws Exception {
		// commit() writes the stored address before setup, so the screen reads it as soon as it is
		// created.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.fenvotra.hotel.location", Context.MODE_PRIVATE)
				.edit().putString("com.fenvotra.hotel.location.address_detail", "上海市黄浦区中山东一路18号").commit();
		ActivityController<RangeSearchAct> screen = Robolectric.buildActivity(RangeSearchAct.class).setup();
		RangeSearchAct act = screen.get();
		assertEquals("上海市黄浦区中山东一路18号", text(act));

		MapFixes.at(39.9139, 116.4109);
		act.findViewById(R.id.iv_my_location_refresh).performClick();
		// The first refresh shows "正在定位..." (locating). A second tap while locating asks whether
		// to cancel, and the dialog stays open because no button is pressed.
		assertEquals("正在定位...", text(act));
		act.findViewById(R.id.iv_my_location_refresh).performClick();
		assertEquals("正在定位中，是否取消？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The geocoder answer is planted after both clicks and still reaches the label once the
		// looper is idled.
		MapFixes.geocodes(act, WANGFUJING);
		BookingHost.idleUntil(() -> !"正在定位...".equals(text(act)));
		assertEquals(WANGFUJING, text(act));

		act.findViewById(R.id.search_button).performClick();
		Intent map = shadowOf(act).getNextStartedActivity();
		assertEquals(MapAct.class.getName(), map.getComponent().getClassName());
		LocationInfo where = (LocationInfo) map.getSerializableExtra("locInfo");
		// The position reaches MapAct as strings in decimal degrees, the fix's 39.9139 and
		// 116.4109 unchanged.
		assertEquals("39.9139", where.getLat());
		assertEquals("116.4109", where.getLon());
		assertEquals(WANGFUJING, where.getAddressDetail());

		// After destroy, a new screen shows Wangfujing, not the Shanghai address stored at the
		// start, so the located address replaced it.
		screen.pause().stop().destroy();
		assertEquals(WANGFUJING, text(Robolectric.buildActivity(RangeSearchAct.class).setup().get()));
	}

	@Test
	public void afterTheMainMenuClosedWrongDatesAreToldTheMapOpensAndAFailedLookupShows() throws Exception {
		// leaving the main menu through an exit of all screens (home, a finished booking) destroys it
		Robolectric.buildActivity(MainControlAct.class).setup().pause().stop().destroy();
		ActivityController<RangeSearchAct> screen = Robolectric.buildActivity(RangeSearchAct.class).setup();
		RangeSearchAct act = screen.get();
		TextView in = (TextView) act.findViewById(R.id.checkin_view);
		TextView out = (TextView) act.findViewById(R.id.checkout_view);
		// Yesterday as check-in is refused. Check-in and check-out both at +2 are refused as the
		// same day. Check-out at +3 then opens MapAct.
		in.setText(Util.getDateDuring(-1));
		act.findViewById(R.id.search_button).performClick();
		assertEquals("入住日期不能早于今天!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		in.setText(Util.getDateDuring(2));
		out.setText(Util.getDateDuring(2));
		act.findViewById(R.id.search_button).performClick();
		assertEquals("离店日期必须晚于入住日期!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(act).getNextStartedActivity());
		out.setText(Util.getDateDuring(3));
		act.findViewById(R.id.search_button).performClick();
		assertEquals(MapAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Pausing and resuming brings the screen back to the front before the new locate runs.
		screen.pause().resume();

		MapFixes.at(39.9139, 116.4109);
		act.findViewById(R.id.iv_my_location_refresh).performClick();
		// A null answer leaves the geocoder with no address, and the label ends at "定位失败"
		// (location failed).
		MapFixes.geocodes(act, null);
		BookingHost.idleUntil(() -> "定位失败".equals(text(act)));
	}
}
