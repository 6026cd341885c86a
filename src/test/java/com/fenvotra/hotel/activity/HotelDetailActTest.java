/*
 * Tests the hotel detail screen and its tab children. open sets today and tomorrow as the app's
 * dates, fetches the hotel from HotelRemoteData and passes it in the way the hotel list would.
 * child builds a tab's activity from the intent the tab host holds for that tag, so each tab
 * screen can be driven on its own. The tests cover the header and tab labels, room rows with their
 * two prices, expanding a row, and booking that leads to login or to order fill depending on login
 * state. They also cover a sold-out room type whose book button starts nothing, and the comment
 * tab's summary or its empty toast.
 */
package com.fenvotra.hotel.activity;

import static com.fenvotra.hotel.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailActTest {

	/** The hotel screen as the hotel list opens it for tonight, and the app's dates as it leaves them. */
	private static HotelDetailAct open(String hotelId) {
		BookingHost.server();
		String in = Util.getCurrentDateString(), out = Util.getDateDuring(1);
		MapApplication app = (MapApplication) RuntimeEnvironment.getApplication();
		app.setCheckIn(in);
		app.setCheckOut(out);
		// Fetching with the same dates stored on the app makes the hotel's room types match what
		// the screen will book.
		HotelInfo hotel = new HotelRemoteData().getHotelInfoById(hotelId, in, out);
		return Robolectric.buildActivity(HotelDetailAct.class, new Intent().putExtra("hotelinfo", hotel)).setup().get();
	}

	/** A tab's child screen, started with the intent its parent gives the tab. */
	private static <T extends android.app.Activity> T child(HotelDetailAct detail, String tag, Class<T> type) {
		// The tab holds an intent, not a view, so the child is built on its own from that intent
		// rather than through the TabHost.
		Intent intent = shadowOf(shadowOf(detail.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static View row(RoomTypeListAct rooms, int index) {
		return ((ListView) rooms.findViewById(R.id.roomtype_listview)).getChildAt(index);
	}

	private static Order book(RoomTypeListAct rooms, int index, Class<?> next) {
		row(rooms, index).findViewById(R.id.book_id).performClick();
		// getNextStartedActivity also removes the intent it returns, so each book call sees only
		// the screen its own click started.
		Intent started = shadowOf(rooms).getNextStartedActivity();
		assertEquals(next.getName(), started.getComponent().getClassName());
		return (Order) started.getSerializableExtra("orderinfo");
	}

	@Test
	public void theHotelScreenShowsItsTabsAndTheHotel() {
		HotelDetailAct detail = open("1");
		assertEquals("房型预订", Screens.tabLabel(detail, "tab1"));
		assertEquals("酒店介绍", Screens.tabLabel(detail, "tab2"));
		assertEquals("住客点评", Screens.tabLabel(detail, "tab3"));
		assertEquals("云栖商务酒店(北京王府井店)", text(detail, R.id.hotel_detail_hotelname_id));
		assertEquals("北京市东城区王府井大街138号", text(detail, R.id.hotel_detail_address_id));
		assertEquals("王府井", text(detail, R.id.hotel_detail_commerical_id));
		assertEquals("无", text(detail, R.id.hotel_detail_star_id));
		assertEquals("地处王府井步行街北口，步行五分钟可达故宫东华门，客房安静整洁。", text(detail, R.id.hotel_introduce));
	}

	@Test
	public void roomTypesShowPricesExpandAndBookForTheDatesSearched() {
		RoomTypeListAct rooms = child(open("1"), "tab1", RoomTypeListAct.class);
		View first = row(rooms, 0);
		assertEquals("标准间", text(first, R.id.roomtype_id));
		assertEquals("￥328.0", text(first, R.id.real_price_id));
		assertEquals("￥298.0", text(first, R.id.price_id));
		// A click on the row itself opens its detail panel; the book button is a separate view
		// inside the row.
		shadowOf((ListView) rooms.findViewById(R.id.roomtype_listview)).performItemClick(0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.roomtypedetail_id).getVisibility());

		// No user is logged in yet, so booking goes to LoginAct, still carrying the order for room
		// type 101 from today.
		Order order = book(rooms, 0, LoginAct.class);
		assertEquals(Integer.valueOf(101), order.getHouseTypeId());
		assertEquals(Util.getCurrentDateString(), order.getSdate());

		// new dates: the check-in picker moves check-out along, the search fetches the rooms again
		Screens.pickDate(rooms, R.id.btn_checkin_id, 1);
		// Moving check-in one day forward pushes check-out to two days ahead, which keeps a
		// one-night stay.
		assertEquals(Util.getDateDuring(2), text(rooms, R.id.btn_checkout_id));
		rooms.findViewById(R.id.btn_search_id).performClick();
		// The loading dialog is captured right after the tap, so the wait ends when this refetch
		// has finished.
		Dialog loading = ShadowDialog.getLatestDialog();
		BookingHost.idleUntil(() -> !loading.isShowing());

		MapApplication app = (MapApplication) rooms.getApplication();
		UserInfo user = new UserInfo();
		user.setUid("10001");
		user.setPassWord("123456");
		app.setUserInfo(user);
		// With a user set and the login flag on, the next booking skips login and goes straight to
		// OrderFillAct with the uid filled in.
		app.setIsLogin(true);
		order = book(rooms, 1, OrderFillAct.class);
		assertEquals(Integer.valueOf(102), order.getHouseTypeId());
		// The order's dates now come from the new search, tomorrow to the day after, not from the
		// dates the screen opened with.
		assertEquals(Util.getDateDuring(1), order.getSdate());
		assertEquals(Util.getDateDuring(2), order.getEdate());
		assertEquals("10001", order.getUid());
	}

	@Test
	public void aSoldOutRoomTypeCannotBeBooked() {
		RoomTypeListAct rooms = child(open("6"), "tab1", RoomTypeListAct.class);
		assertEquals("商务套房", text(row(rooms, 1), R.id.roomtype_id));
		View book = row(rooms, 1).findViewById(R.id.book_id);
		// performClick returns false when no click listener handled the click, so the sold-out
		// row's button has none and starts no screen.
		assertFalse(book.performClick());
		assertNull(shadowOf(rooms).getNextStartedActivity());
	}

	@Test
	public void commentsShowTheirSummaryAndListOrSayThereAreNone() {
		CommentListAct comments = child(open("1"), "tab3", CommentListAct.class);
		ListView list = comments.findViewById(R.id.comment_listview);
		BookingHost.idleUntil(() -> list.getChildCount() > 0);
		assertEquals("4.1", text(comments, R.id.commentavgscore_id));
		assertEquals("3", text(comments, R.id.commentnum_id));
		assertEquals(3, list.getCount());
		assertEquals("刘洋", text(list.getChildAt(0), R.id.commentsuname_id));
		assertEquals("3.6", text(list.getChildAt(0), R.id.commentsavg_id));
		assertEquals("隔音一般，其他都不错。", text(list.getChildAt(0), R.id.commentscontent_id));

		// Hotel 3 has no comments, so the test waits only for the toast and does not read the
		// list.
		child(open("3"), "tab3", CommentListAct.class);
		BookingHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("尚无评论！", ShadowToast.getTextOfLatestToast());
	}
}
