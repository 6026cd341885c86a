/*
 * Tests the hotel result list. open fetches Beijing's hotels for tonight from HotelRemoteData,
 * then overrides the display's dates with the ones given, so the list can show dates the server
 * was not asked about. tap clicks a row and waits for either an alert or a started screen,
 * returning the alert text or null. The tests check the title, the row text, the address cut, view
 * reuse, the detail screen opened for a tapped hotel, and the server's date errors, which surface
 * as dialogs when a row is tapped.
 */
package com.fenvotra.hotel.activity;

import static com.fenvotra.hotel.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.HotelDisplay;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.po.QueryParam;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelListActTest {

	/** The list screen as the search opens it with Beijing's hotels, showing the given dates. */
	private static HotelListAct open(String checkin, String checkout) throws Exception {
		BookingHost.server();
		QueryParam param = new QueryParam();
		param.setCityName("北京");
		param.setCheckin(Util.getCurrentDateString());
		param.setCheckout(Util.getDateDuring(1));
		// The query always uses today and tomorrow; the dates passed in only change what the list
		// shows and uses on a tap, which is how the error test gets a past check-in and a
		// zero-night stay.
		HotelDisplay display = new HotelRemoteData().getHotelList(param);
		display.setParam(param);
		display.setCheckin(checkin);
		display.setCheckout(checkout);
		return Robolectric.buildActivity(HotelListAct.class, new Intent().putExtra("hotelDisplay", display)
				.putExtra("latitude", 39.9042).putExtra("longitude", 116.4074)).setup().get();
	}

	private static String tap(HotelListAct act, int row) {
		shadowOf((ListView) act.findViewById(R.id.hotel_list_listview)).performItemClick(row);
		// A tap fetches the hotel before moving on, so the wait covers both endings: a dialog for
		// a server error or the next screen on success.
		BookingHost.idleUntil(() -> Screens.alert() != null || shadowOf(act).peekNextStartedActivity() != null);
		return Screens.alert();
	}

	@Test
	public void rowsShowTheHotelsAndATapOpensTheHotelForTheDates() throws Exception {
		String in = Util.getCurrentDateString(), out = Util.getDateDuring(1);
		HotelListAct act = open(in, out);
		assertEquals("北京", text(act, R.id.hotel_list_title1));
		// The count in the title comes from the fetched display, three Beijing hotels on this
		// server.
		assertEquals(in + " 至 " + out + "，共3家酒店", text(act, R.id.hotel_list_title2));
		ListView list = act.findViewById(R.id.hotel_list_listview);
		assertEquals("云栖商务酒店(北京王府井店)", text(list.getChildAt(0), R.id.hotel_list_hotelName_id));
		assertEquals("￥298元起", text(list.getChildAt(0), R.id.hotel_list_price_id));
		assertEquals("北京市东城区王府井大街138号", text(list.getChildAt(0), R.id.hotel_list_commerical_id));
		// 26 characters: cut at 25
		assertEquals("北京市朝阳区建国门外大街甲12号国贸商城北区写字楼...", text(list.getChildAt(1), R.id.hotel_list_commerical_id));
		// a load-more button scrolled off comes back as a hotel row
		assertEquals("云栖商务酒店(北京王府井店)", text(list.getAdapter().getView(0, new Button(act), list), R.id.hotel_list_hotelName_id));

		assertNull(tap(act, 1));
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(HotelDetailAct.class.getName(), detail.getComponent().getClassName());
		// The started intent carries the full hotel with its room types, not just the row's
		// summary.
		HotelInfo hotel = (HotelInfo) detail.getSerializableExtra("hotelinfo");
		assertEquals("云栖商务酒店(北京国贸店)", hotel.getHotelName());
		assertEquals(2, hotel.getRoomTypeList().size());
		// The tap leaves the app's check-out at the list's dates.
		assertEquals(out, ((MapApplication) act.getApplication()).getCheckOut());
	}

	@Test
	public void theServersDateErrorsEndInTheirDialogs() throws Exception {
		// A check-in of yesterday is refused with the first message. A check-in equal to check-out
		// is a zero-night stay and gets the second.
		assertEquals("开始日期小于今日日期！", tap(open(Util.getDateDuring(-1), Util.getCurrentDateString()), 0));
		HotelListAct same = open(Util.getDateDuring(1), Util.getDateDuring(1));
		assertEquals("结束日期小于或等于开始日期！", tap(same, 0));
		assertNull(shadowOf(same).getNextStartedActivity());
	}
}
