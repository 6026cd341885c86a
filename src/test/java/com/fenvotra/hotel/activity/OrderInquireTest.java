/*
 * Checks the order inquiry screen: it books one room through the app's remote call and opens the
 * order as the server returns it. The test then checks every displayed field and cancels the
 * order, watching the room count drop and come back. The "ActName" extra decides where a cancel
 * leads: back to the caller with RESULT_OK, or on to the hotel search. A cancelled order offers
 * nothing to cancel, and a second cancel from a stale screen is refused.
 */
package com.fenvotra.hotel.activity;

import static com.fenvotra.hotel.activity.BookingFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.remote.OrderRemoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderInquireTest {

	/** One room of row 0 of hotel 1, booked for the member through the app's remote call, as the server keeps it. */
	static Order bookOne(String sdate, String edate) {
		Order order = (Order) bookFromRoomList(1, 0, sdate, edate).getSerializableExtra("orderinfo");
		order.setBookNum(1);
		order.setCheckInPerson("张伟");
		order.setBookPerson("张伟");
		order.setBookTel("13800138000");
		String reply = new OrderRemoteData().orderBook(order);
		// Pulls the digits of the "oid" value out of the booking reply, so a reply containing
		// "oid":"4711" yields "4711"; the order is then fetched back with that id.
		String oid = reply.replaceAll(".*\"oid\":\"(\\d+)\".*", "$1");
		return new OrderRemoteData().orderInquier(oid, order.getUid(), order.getPass());
	}

	static OrderInquireAct open(Order order, String from) {
		return start(OrderInquireAct.class, new Intent().putExtra("orderinfo", order).putExtra("ActName", from));
	}

	static void cancel(Activity screen) {
		screen.findViewById(R.id.order_cancel_btn).performClick();
		// The test waits for any toast, so callers reset toasts first when one may already be
		// showing.
		BookingHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void theOrderListOpensAnOrderShowsItsFieldsAndCancelsIt() {
		signIn("10001", "123456");
		String sdate = day(60), edate = day(62);
		// Counting before and after booking shows the booking took exactly one room for those
		// nights.
		int before = roomsLeft(1, 0, sdate, edate);
		Order order = bookOne(sdate, edate);
		assertEquals(before - 1, roomsLeft(1, 0, sdate, edate));

		OrderInquireAct screen = open(order, "MyOrderAct");
		assertEquals(order.getOrderId().toString(), text(screen, R.id.orderinq_orderid));
		assertEquals("云栖商务酒店(北京王府井店) 北京市东城区王府井大街.. 010-65128888 标准间",
				text(screen, R.id.orderinq_hotelname) + " " + text(screen, R.id.orderinq_hoteladd) + " "
						+ text(screen, R.id.orderinq_hoteltele) + " " + text(screen, R.id.orderinq_roomtype));
		// Two nights between day(60) and day(62) at ￥278.0 give 2 × 278.0 = 556.0 to pay.
		assertEquals(sdate + " " + edate + " 1 ￥278.0/晚 2.0天 556.0",
				text(screen, R.id.orderinq_checkin) + " " + text(screen, R.id.orderinq_checkout) + " "
						+ text(screen, R.id.orderinq_roomnum) + " " + text(screen, R.id.orderinq_unitprice) + " "
						+ text(screen, R.id.orderinq_roomdays) + " " + text(screen, R.id.orderinq_paymoney));
		assertEquals("张伟 13800138000", text(screen, R.id.orderinq_passengername) + " "
				+ text(screen, R.id.orderinq_passengermobile));

		cancel(screen);
		assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());
		// Opened from "MyOrderAct", a successful cancel returns RESULT_OK to the list and
		// finishes; the room becomes free again.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		assertEquals(before, roomsLeft(1, 0, sdate, edate));

		// the cancelled order has nothing left to cancel
		Order cancelled = new OrderRemoteData().orderInquier(order.getOrderId().toString(), order.getUid(),
				order.getPass());
		// performClick returns false when no click listener is set, so a cancelled order's button
		// does nothing.
		assertFalse(open(cancelled, "MyOrderAct").findViewById(R.id.order_cancel_btn).performClick());
		// a screen still showing it as booked is refused
		ShadowToast.reset();
		// This order object still reads as booked, so the screen sends a second cancel, which the
		// server refuses; the screen stays open.
		OrderInquireAct stale = open(order, "OrderFinishAct");
		cancel(stale);
		assertEquals("网络异常，订单取消失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(stale.isFinishing());
	}

	@Test
	public void aCancelAfterBookingGoesBackToTheSearch() {
		newMember();
		OrderInquireAct screen = open(bookOne(day(64), day(65)), "OrderFinishAct");
		cancel(screen);
		assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());
		// Opened from "OrderFinishAct", a cancel starts the hotel search instead of returning a
		// result.
		assertEquals(HotelSearchAct.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
