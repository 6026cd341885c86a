/*
 * Tests the common-search tab: dates that default to today and tomorrow, the checks on city and
 * dates, and where a search leads. search clears old alerts, presses the search button and waits
 * until an alert shows or an activity starts. It returns the alert text, or null when the search
 * went through. cityPicked hands the screen the result a city pick would, with request code 12,
 * and always gives Beijing's coordinates whatever city is named.
 */
package com.fenvotra.hotel.activity;

import static com.fenvotra.hotel.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.activity.hotelsearch.UsuallySearchAct;
import com.fenvotra.hotel.po.HotelDisplay;
import com.fenvotra.hotel.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UsuallySearchActTest {

	private UsuallySearchAct act;

	@After
	public void up() {
		BookingHost.down(false);
	}

	@Before
	public void open() {
		BookingHost.server();
		act = Robolectric.buildActivity(UsuallySearchAct.class).setup().get();
	}

	private String search() {
		// The reset stops a dialog from an earlier search from ending the wait or being returned
		// as this search's answer.
		ShadowAlertDialog.reset();
		act.findViewById(R.id.search_usually_button).performClick();
		BookingHost.idleUntil(() -> Screens.alert() != null || shadowOf(act).peekNextStartedActivity() != null);
		return Screens.alert();
	}

	/** The city list's answer, as CitySelectorAct gives it. */
	private void cityPicked(String id, String name) {
		act.findViewById(R.id.usually_city_view).performClick();
		// The result is delivered against the intent the city tap just started, so it answers the
		// request the screen made.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), 12, new Intent()
				.putExtra("cityId", id).putExtra("cityName", name)
				.putExtra("cityLatitude", 39.9042).putExtra("cityLongitude", 116.4074));
	}

	@Test
	public void tabsThenACityPickedAndTheDefaultDatesOpenTheHotelList() {
		HotelSearchAct tabs = Robolectric.buildActivity(HotelSearchAct.class).setup().get();
		assertEquals("常用查询", Screens.tabLabel(tabs, "tab1"));
		assertEquals("周边查询", Screens.tabLabel(tabs, "tab2"));

		assertEquals(Util.getCurrentDateString(), text(act, R.id.usually_checkin_view));
		assertEquals(Util.getDateDuring(1), text(act, R.id.usually_checkout_view));
		// With no city picked, the search is refused with "请输入城市名称!" (enter a city name).
		assertEquals("请输入城市名称!", search());

		act.findViewById(R.id.city_usually_button).performClick();
		Intent toCities = shadowOf(act).getNextStartedActivity();
		assertEquals(CitySelectorAct.class.getName(), toCities.getComponent().getClassName());
		// The pick from CitySelectorActTest.pickCity(3, 0) yields Beijing. The search then passes
		// and the list screen receives a HotelDisplay with three hotels, today's check-in and the
		// city's latitude.
		shadowOf(act).receiveResult(toCities, 12, CitySelectorActTest.pickCity(3, 0));
		assertNull(search());
		Intent toList = shadowOf(act).getNextStartedActivity();
		assertEquals(HotelListAct.class.getName(), toList.getComponent().getClassName());
		HotelDisplay display = (HotelDisplay) toList.getSerializableExtra("hotelDisplay");
		assertEquals("北京", display.getCityname());
		assertEquals(Util.getCurrentDateString(), display.getCheckin());
		assertEquals(3, display.getHotelList().size());
		assertEquals(39.9042, toList.getDoubleExtra("latitude", 0), 1e-9);
	}

	@Test
	public void datesArePickedAndCheckedAtTheirEdges() {
		cityPicked("1", "北京");
		// Picking yesterday (-1) as check-in also moves check-out to today, one day after it, and
		// the search is then refused as earlier than today.
		Screens.pickDate(act, R.id.usually_checkin_view, -1);
		assertEquals(Util.getCurrentDateString(), text(act, R.id.usually_checkout_view));
		assertEquals("入住日期不能早于今天!", search());
		// Check-in today and check-out today (offset 0) is refused, because check-out must be
		// later. Moving check-out to +1 shows tomorrow's date.
		Screens.pickDate(act, R.id.checkin_usually_button, 0);
		Screens.pickDate(act, R.id.usually_checkout_view, 0);
		assertEquals("离店日期必须晚于入住日期!", search());
		Screens.pickDate(act, R.id.checkout_usually_button, 1);
		assertEquals(Util.getDateDuring(1), text(act, R.id.usually_checkout_view));
	}

	@Test
	public void aCityWithoutHotelsEndsInTheNoHotelDialog() {
		// City id "9" has no hotels on the server, so the search ends in "没有查询到酒店!" (no hotels
		// found) and no list opens.
		cityPicked("9", "广州");
		assertEquals("没有查询到酒店!", search());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void aSearchWithTheServerDownEndsInTheNetworkDialog() {
		cityPicked("1", "北京");
		// The server goes down after the pick, so only the search itself meets the failure.
		BookingHost.down(true);
		assertEquals("网络异常，请稍后再试！", search());
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
