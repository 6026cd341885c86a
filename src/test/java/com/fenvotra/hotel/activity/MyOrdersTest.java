/*
 * Exercises the member's order list: the empty case, paging by scroll, opening and cancelling one
 * order, and a server that is down. Orders are booked straight through OrderRemoteData, so the
 * list has more than one page to show. The list screen then receives the detail screen's result by
 * hand so its row changes. BookingHost.down(false) after each test restores the server for the
 * next one.
 */
package com.fenvotra.hotel.activity;

import static com.fenvotra.hotel.activity.BookingFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.remote.OrderRemoteData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	@After
	public void up() {
		// withTheServerDownTheListShowsTheNetworkDialog takes the server down, so it has to come
		// back up even when an assertion fails.
		BookingHost.down(false);
	}

	static String row(ListView list, int position, int id) {
		// Passing the list as the parent lets the row inflate with the list's layout params.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewMemberHasNoOrdersThenPagesThroughElevenAndCancelsOne() {
		newMember();

		MyOrdersAct empty = Robolectric.buildActivity(MyOrdersAct.class).setup().get();
		// A member with no orders gets a "无订单" dialog and no list; that screen is then finished so
		// it does not linger.
		BookingHost.idleUntil(() -> "无订单".equals(dialogMessage()));
		empty.finish();

		Order order = (Order) bookFromRoomList(3, 0, day(100), day(101)).getSerializableExtra("orderinfo");
		order.setBookNum(1);
		// Eleven one-night orders on consecutive nights, from day(100) to day(110), make one more
		// than the ten a page holds.
		for (int i = 0; i < 11; i++) {
			order.setSdate(day(100 + i));
			order.setEdate(day(101 + i));
			new OrderRemoteData().orderBook(order);
		}
		MyOrdersAct screen = Robolectric.buildActivity(MyOrdersAct.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.myorders_list_listview);
		BookingHost.idleUntil(() -> list.getAdapter() != null);
		assertEquals(10 + 1, list.getAdapter().getCount()); // first page and the footer
		// The newest stay comes first, so row 0 is the day(110) night and the day(100) night is
		// last.
		assertEquals("日期：" + day(110) + "至" + day(111), row(list, 0, R.id.order_checkintime));
		assertEquals("分店：云栖商务酒店(北京中关村店)", row(list, 0, R.id.order_hotel));
		assertEquals("有效", row(list, 0, R.id.order_valid));

		// scrolling stops on the footer: the next page comes, then everything is loaded
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// First visible 0 and 11 visible of 11 means the footer is on screen; the load starts only
		// when scrolling then goes idle.
		scroll.onScroll(list, 0, 11, 11);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Twelve rows are the eleven orders plus the footer.
		BookingHost.idleUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("日期：" + day(100) + "至" + day(101), row(list, 10, R.id.order_checkintime));
		// Reaching the end again with nothing left shows the "all loaded" toast and updates the
		// footer text, which uses a full-width exclamation mark.
		scroll.onScroll(list, 1, 11, 12);
		assertEquals("订单全部加载完!", ShadowToast.getTextOfLatestToast());
		assertEquals("订单全部加载完！", ((TextView) screen.findViewById(R.id.tv_autoload)).getText().toString());

		// a tap opens the order; a cancel there marks its row
		String oid = row(list, 3, R.id.order_id).replace("订单编号：", "");
		// Robolectric lists every start as one for a result too: the booking's earlier starts go first
		shadowOf(screen).clearNextStartedActivities();
		// A tap on row 3 starts the inquiry screen for a result, carrying that row's order.
		list.performItemClick(null, 3, 3);
		BookingHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(oid, ((Order) detail.getSerializableExtra("orderinfo")).getOrderId().toString());
		OrderInquireAct inquire = start(OrderInquireAct.class, detail);
		inquire.findViewById(R.id.order_cancel_btn).performClick();
		BookingHost.idleUntil(inquire::isFinishing);
		// The list changes only when it receives the result, so the inquiry screen's code is
		// handed back by hand.
		shadowOf(screen).receiveResult(detail, shadowOf(inquire).getResultCode(), null);
		assertEquals("已取消", row(list, 3, R.id.order_valid));
		assertEquals("有效", row(list, 2, R.id.order_valid));
	}

	@Test
	public void withTheServerDownTheListShowsTheNetworkDialog() {
		signIn("10001", "123456");
		// Taking the server down after signing in means only the list request fails.
		BookingHost.down(true);
		MyOrdersAct screen = Robolectric.buildActivity(MyOrdersAct.class).setup().get();
		BookingHost.idleUntil(() -> Screens.alert() != null);
		assertEquals("网络异常，获取数据失败！", Screens.alert());
		assertNull(((ListView) screen.findViewById(R.id.myorders_list_listview)).getAdapter());
	}
}
