/*
 * Drives the booking screens end to end under Robolectric against the local booking server. A
 * signed-in member picks a room row, fills the order form, confirms the price and reaches the
 * finish page, and the server's room count and stored order are checked afterwards. Helpers
 * replace the sign-in and search screens by putting the member and dates into MapApplication
 * directly. Each test builds the next activity from the intent the previous one started.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.HotelRemoteData;
import com.fenvotra.hotel.remote.LoginRemoteData;
import com.fenvotra.hotel.remote.OrderRemoteData;
import com.fenvotra.hotel.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {

	/**
	 * Runs even after a failed assertion, so a test that took the server down leaves later tests
	 * connected.
	 */
	@After
	public void up() {
		BookingHost.down(false);
	}

	/**
	 * Offsets from today keep every booked date in the future; each test uses its own window of
	 * nights.
	 */
	static String day(int fromToday) {
		return Util.getDateDuring(fromToday);
	}

	/** Signs the member in as LoginAct leaves it: the user and the flag in the application. */
	static UserInfo signIn(String uid, String password) {
		BookingHost.server();
		UserInfo user = new LoginRemoteData().login(uid, password).getUserInfo();
		// Setting the user and the flag directly skips LoginAct, so the order screens see a
		// signed-in member.
		MapApplication app = (MapApplication) RuntimeEnvironment.getApplication();
		app.setUserInfo(user);
		app.setIsLogin(true);
		return user;
	}

	/** Registers a new member (level 0, no orders) and signs it in. */
	static void newMember() {
		UserInfo member = BookingHost.newMember();
		// The member's phone number serves as the login name here.
		signIn(member.getMobilePhone(), member.getPassWord());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T start(Class<T> type, Intent from) {
		// Copying the intent and retargeting it keeps the extras the previous screen attached;
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(type, new Intent(from).setClass(RuntimeEnvironment.getApplication(), type))
				.setup().get();
	}

	/** Waits for the screen's next start and takes it. */
	static Intent nextStarted(Activity a) {
		// Some screens start the next one from a background request, so the looper is pumped until
		// a start is recorded.
		BookingHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static int roomsLeft(int hotelId, int row, String sdate, String edate) {
		// Asks the server afresh for the dates, so the count reflects bookings already made; row
		// indexes the room type list.
		return new HotelRemoteData().getHotelInfoById(String.valueOf(hotelId), sdate, edate).getRoomTypeList().get(row)
				.getAvailable();
	}

	/** Books row {@code row} of the hotel's room list for the dates, as the member taps it; the intent to fill. */
	static Intent bookFromRoomList(int hotelId, int row, String sdate, String edate) {
		MapApplication app = (MapApplication) RuntimeEnvironment.getApplication();
		// The dates go into the application before the room list is built, and the hotel fetched
		// for the same dates is passed as the hotelInfo extra.
		app.setCheckIn(sdate);
		app.setCheckOut(edate);
		HotelInfo hotel = new HotelRemoteData().getHotelInfoById(String.valueOf(hotelId), sdate, edate);
		RoomTypeListAct rooms = Robolectric.buildActivity(RoomTypeListAct.class,
				new Intent().putExtra("hotelInfo", hotel)).setup().get();
		ListView list = (ListView) rooms.findViewById(R.id.roomtype_listview);
		// populateItems makes the ListView create its rows, so getChildAt(row) is not null.
		shadowOf(list).populateItems();
		list.getChildAt(row).findViewById(R.id.book_id).performClick();
		// The book button starts the fill screen at once, so no waiting is needed here.
		return shadowOf(rooms).getNextStartedActivity();
	}

	static String dialogMessage() {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown; otherwise the dialog's message as text.
		return latest == null ? null : String.valueOf(shadowOf(latest).getMessage());
	}

	@Test
	public void aMemberBooksTwoRoomsFromTheRoomListAndLooksTheOrderUp() {
		// A seeded member whose profile prefills the contact name and mobile on the fill screen.
		signIn("10001", "123456");
		String sdate = day(40), edate = day(42);
		// Read before booking so the later check can expect exactly two fewer rooms.
		int before = roomsLeft(1, 0, sdate, edate);
		Intent fill = bookFromRoomList(1, 0, sdate, edate);
		assertEquals(OrderFillAct.class.getName(), fill.getComponent().getClassName());

		OrderFillAct fillAct = start(OrderFillAct.class, fill);
		assertEquals("张伟", text(fillAct, R.id.liveperson_name_id));
		assertEquals("13800138000", text(fillAct, R.id.liveperson_mobilephone_id));
		fillAct.findViewById(R.id.roomnum_id).performClick();
		// Item 1 of the room count list is two rooms, as the next assertion shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("2间", text(fillAct, R.id.roomnum_id));
		fillAct.findViewById(R.id.orderfill_nextbutton_id).performClick();
		Intent check = shadowOf(fillAct).getNextStartedActivity();

		// level 2: 278 a night, 2 rooms, 2 nights
		OrderCheckAct checkAct = start(OrderCheckAct.class, check);
		assertEquals("￥278.0/晚", text(checkAct, R.id.ordercheck_unitprice));
		// 278 × 2 rooms × 2 nights, from day 40 to day 42, gives 1112.0.
		assertEquals("1112.0", text(checkAct, R.id.order_paymoney_id));
		checkAct.findViewById(R.id.ordercheck_nextbutton_id).performClick();
		// Confirming sends the booking in the background; the finish screen appears once the
		// server answers.
		Intent finish = nextStarted(checkAct);
		assertEquals(before - 2, roomsLeft(1, 0, sdate, edate));

		OrderFinishAct finishAct = start(OrderFinishAct.class, finish);
		assertEquals("预订成功！", text(finishAct, R.id.order_bookresult_id));
		String oid = text(finishAct, R.id.orderfinish_orderid_id);
		assertTrue(Integer.parseInt(oid) > 0);
		assertEquals("￥1112.0", text(finishAct, R.id.orderfinish_orderprice_id));
		finishAct.findViewById(R.id.order_inquire_btn).performClick();
		Intent inquire = nextStarted(finishAct);
		assertEquals(OrderInquireAct.class.getName(), inquire.getComponent().getClassName());
		// ActName tells the inquiry screen which screen opened it.
		assertEquals("OrderFinishAct", inquire.getStringExtra("ActName"));
		OrderInquireAct inquireAct = start(OrderInquireAct.class, inquire);
		// The inquiry shows the same order id the finish page showed.
		assertEquals(oid, text(inquireAct, R.id.orderinq_orderid));
		finishAct.findViewById(R.id.order_inquirehotel_btn).performClick();
		assertEquals(HotelSearchAct.class.getName(),
				shadowOf(finishAct).getNextStartedActivity().getComponent().getClassName());
		// Going to hotel search also closes the finish page.
		assertTrue(finishAct.isFinishing());
	}

	@Test
	public void theFillChecksComeInOrderAndARefusedBookingShowsTheFailurePage() {
		signIn("10001", "123456");
		// the suite: one room of its type
		OrderFillAct fill = start(OrderFillAct.class, bookFromRoomList(1, 2, day(50), day(51)));
		fill.findViewById(R.id.lasttime_id).performClick();
		// Item 2 of the keep-time list is 12:00, as the order read back below shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		TextView name = (TextView) fill.findViewById(R.id.liveperson_name_id);
		TextView mobile = (TextView) fill.findViewById(R.id.liveperson_mobilephone_id);
		CheckBox live = (CheckBox) fill.findViewById(R.id.cb_live);
		// Ticking the box fills the name from the member and locks the field. Unticking unlocks it
		// and leaves name and mobile empty, which the next checks rely on.
		live.performClick();
		assertFalse(name.isEnabled());
		assertEquals("张伟", name.getText().toString());
		live.performClick();
		assertTrue(name.isEnabled());
		assertEquals("", mobile.getText().toString());

		fill.findViewById(R.id.orderfill_nextbutton_id).performClick();
		// Checks run one at a time: the name first, then a phone or email.
		assertEquals("联系人姓名不能为空！", dialogMessage());
		name.setText("李四");
		fill.findViewById(R.id.orderfill_nextbutton_id).performClick();
		assertEquals("联系人的手机号码和邮箱至少有一个！", dialogMessage());
		// Neither failed check starts the next screen.
		assertNull(shadowOf(fill).getNextStartedActivity());
		mobile.setText("13700137000");
		fill.findViewById(R.id.roomnum_id).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		fill.findViewById(R.id.orderfill_nextbutton_id).performClick();
		Intent check = shadowOf(fill).getNextStartedActivity();
		Order order = (Order) check.getSerializableExtra("orderinfo");
		// Keep time 12:00 and two rooms come from the two list choices made above.
		assertEquals("李四 13700137000 12:00 2", order.getBookPerson() + " " + order.getBookTel() + " "
				+ order.getKeepTime() + " " + order.getBookNum());

		// two suites of a type that has one: the server refuses
		OrderCheckAct checkAct = start(OrderCheckAct.class, check);
		checkAct.findViewById(R.id.ordercheck_nextbutton_id).performClick();
		OrderFinishAct finish = start(OrderFinishAct.class, nextStarted(checkAct));
		assertEquals("预订失败！", text(finish, R.id.order_bookresult_id));
		// A refused booking leaves the order id as 0.
		assertEquals("0", text(finish, R.id.orderfinish_orderid_id));

		// an order with no id is looked up as not found
		order.setOrderId(null);
		OrderFinishAct unbooked = start(OrderFinishAct.class, check);
		unbooked.findViewById(R.id.order_inquire_btn).performClick();
		// The lookup fails in the background and shows a network error dialog, which this waits
		// for.
		BookingHost.idleUntil(() -> "网络异常，获取数据失败！".equals(dialogMessage()));

		// no answer from the server: the failure page too
		BookingHost.down(true);
		// The same filled order is sent again with no server reachable.
		OrderCheckAct unanswered = start(OrderCheckAct.class, check);
		unanswered.findViewById(R.id.ordercheck_nextbutton_id).performClick();
		assertEquals("预订失败！", text(start(OrderFinishAct.class, nextStarted(unanswered)), R.id.order_bookresult_id));
	}

	@Test
	public void aLevelZeroMemberPaysTheLevelZeroPriceAndTheServerAgrees() {
		// A fresh member, so the level 0 rate applies.
		newMember();
		OrderFillAct fill = start(OrderFillAct.class, bookFromRoomList(1, 0, day(70), day(71)));
		// With the prefilled contact and defaults, the form passes its checks at once.
		fill.findViewById(R.id.orderfill_nextbutton_id).performClick();
		OrderCheckAct check = start(OrderCheckAct.class, shadowOf(fill).getNextStartedActivity());
		// One room for one night at 298 gives 298.0, which is 20 more a night than the level 2
		// rate.
		assertEquals("￥298.0/晚 298.0", text(check, R.id.ordercheck_unitprice) + " " + text(check, R.id.order_paymoney_id));
		check.findViewById(R.id.ordercheck_nextbutton_id).performClick();
		Order booked = (Order) nextStarted(check).getSerializableExtra("orderinfo");
		// Reading the stored order back with the member's uid and password confirms the server
		// charged the same 298 the screen showed.
		assertEquals(298f, new OrderRemoteData().orderInquier(booked.getOrderId().toString(), booked.getUid(),
				booked.getPass()).getPrice(), 0f);
	}
}
