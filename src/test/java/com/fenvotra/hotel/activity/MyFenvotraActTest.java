/*
 * Covers the member area: the four-tab host, then the details, points and balance screens after a
 * real login through LoginAct. Each helper reads views as the user would see them: text() reads
 * one field, and row() joins a list row's fields. open() clears earlier dialogs and toasts, builds
 * a screen and waits until its list, a toast or a final alert appears. One test uses a seeded
 * member and another a brand-new one with nothing recorded.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.po.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFenvotraActTest {

	/** Logs in through the login screen, as the user does before these screens open. */
	private static void logIn(String user, String password) {
		// The login screen itself talks to the server, so it must be started first; the
		// "myzhuzher" extra marks the login as coming from the member area.
		BookingHost.server();
		LoginAct login = Robolectric.buildActivity(LoginAct.class,
				new Intent().putExtra("myzhuzher", "myzhuzher")).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_id).performClick();
		// The login counts as done once the screen starts its next activity, which happens only
		// after the server accepts the credentials.
		BookingHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static String row(ListAdapter adapter, int position, int... ids) {
		// With no recycled view and no parent, getView inflates a fresh row, so the values read
		// are those the adapter binds for this position.
		View row = adapter.getView(position, null, null);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Each value is followed by '|', so three fields give a string such as
			// "积分兑换|200.0|2024-06-01 09:30:00|" with a trailing bar.
			sb.append(((TextView) row.findViewById(id)).getText()).append('|');
		}
		return sb.toString();
	}

	/** Starts the tab's screen as its parent does and waits for its list or its answer. */
	private static <T extends Activity> T open(Class<T> screen, int list) {
		// Clearing both first keeps a toast or alert left by an earlier screen from ending this
		// wait early.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		T act = Robolectric.buildActivity(screen).setup().get();
		// The wait ends when the list has an adapter, a toast was shown, or the latest alert is
		// not a progress dialog; a null latest alert also satisfies that last check.
		BookingHost.idleUntil(() -> ((ListView) act.findViewById(list)).getAdapter() != null
				|| ShadowToast.getTextOfLatestToast() != null
				|| !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return act;
	}

	@Test
	public void showsFourTabsAndTheOrdersTabWhenAskedFor() {
		BookingHost.server();
		String[] labels = { "我的资料", "我的订单", "我的积分", "我的余额" };
		Class<?>[] screens = { MyInformationAct.class, MyOrdersAct.class, MyScoreAct.class, MyBalanceAct.class };
		TabHost tabs = Robolectric.buildActivity(MyFenvotraAct.class).setup().get().getTabHost();
		ShadowTabHost shadow = shadowOf(tabs);
		for (int i = 0; i < 4; i++) {
			// Tags run from "tab1" to "tab4", in the same order as the labels and screen classes
			// above.
			TabHost.TabSpec spec = shadow.getSpecByTag("tab" + (i + 1));
			assertEquals(labels[i], ((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_label)).getText());
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(0, tabs.getCurrentTab());
		// A "myorder" extra makes the host open on tab index 1, the orders tab; without it, tab 0
		// is current.
		assertEquals(1, Robolectric.buildActivity(MyFenvotraAct.class, new Intent().putExtra("myorder", "myorder"))
				.setup().get().getTabHost().getCurrentTab());
	}

	@Test
	public void showsMyDetailsPointsAndBalance() {
		logIn("10001", "123456");
		MyInformationAct info = Robolectric.buildActivity(MyInformationAct.class).setup().get();
		assertEquals("会员编号：10001", text(info, R.id.myzhuzher_id));
		assertEquals("姓名：张伟", text(info, R.id.myzhuzher_name_id));
		assertEquals("电子邮箱：zhangwei@example.com", text(info, R.id.myzhuzher_email_id));
		assertEquals("手机号码：13800138000", text(info, R.id.myzhuzher_mobile_id));

		MyScoreAct score = open(MyScoreAct.class, R.id.myscores_list_listview);
		assertEquals("750.0", text(score, R.id.myscores_totalscore_id));
		assertEquals("200.0", text(score, R.id.myscores_exscore_id));
		// The remaining points are the total minus those exchanged: 750.0 − 200.0 = 550.0.
		assertEquals("550.0", text(score, R.id.myscores_overscore_id));
		ListAdapter points = ((ListView) score.findViewById(R.id.myscores_list_listview)).getAdapter();
		assertEquals(3, points.getCount());
		assertEquals("积分兑换|200.0|2024-06-01 09:30:00|",
				row(points, 2, R.id.score_source, R.id.score_value, R.id.score_time));

		MyBalanceAct balance = open(MyBalanceAct.class, R.id.myrecharges_list_listview);
		assertEquals("1500.0", text(balance, R.id.myrecharges_total_id));
		assertEquals("328.0", text(balance, R.id.myrecharges_consume_id));
		// The balance works the same way: 1500.0 recharged minus 328.0 spent leaves 1172.0.
		assertEquals("1172.0", text(balance, R.id.myrecharges_overage_id));
		ListAdapter money = ((ListView) balance.findViewById(R.id.myrecharges_list_listview)).getAdapter();
		assertEquals(3, money.getCount());
		assertEquals("-328.0|云栖商务酒店(北京王府井店)|2024-03-02 12:00:00|",
				row(money, 1, R.id.recharge_value, R.id.recharge_hotel, R.id.recharge_time));
	}

	@Test
	public void aNewMemberHasNoPointsAndAnEmptyBalance() {
		// A new member is created for this test so that no points, recharges or orders exist for
		// it yet.
		UserInfo member = BookingHost.newMember();
		logIn(member.getUid(), member.getPassWord());

		MyScoreAct score = open(MyScoreAct.class, R.id.myscores_list_listview);
		assertEquals("尚无积分相关信息！", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0", text(score, R.id.myscores_totalscore_id));
		// With no points, the score screen shows a toast and never sets an adapter, while the
		// balance screen below sets an empty one.
		assertNull(((ListView) score.findViewById(R.id.myscores_list_listview)).getAdapter());

		MyBalanceAct balance = open(MyBalanceAct.class, R.id.myrecharges_list_listview);
		assertEquals("0.0", text(balance, R.id.myrecharges_overage_id));
		assertEquals(0, ((ListView) balance.findViewById(R.id.myrecharges_list_listview)).getAdapter().getCount());
	}
}
