/*
 * Tests the main menu grid. keptHotel stores the hotel's name and phone in SETTING_DEFAULT before
 * each test, as the launcher would, and the menu shows them in its title and phone line. open
 * clicks a grid cell and takes the intent that click started, so each call sees only its own
 * screen. The first test walks all seven cells while logged out, then the phone button and the
 * exit prompt. The second test shows the greeting for a logged-in user and the cells that then go
 * to the member screen or show a toast instead.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainControlActTest {

	@Before
	public void keptHotel() {
		BookingHost.server();
		// commit writes the values before returning, so the menu finds them when it is created.
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.SETTING_DEFAULT, Context.MODE_PRIVATE).edit()
				.putString(BaseActivity.HOTEL_NAME, "云栖商务酒店").putString(BaseActivity.HOTEL_PHONE, "4008206688").commit();
	}

	/** Clicks grid item {@code position} and gives back the screen it opens, or null. */
	private static Intent open(MainControlAct menu, int position) {
		GridView grid = menu.findViewById(R.id.gridview);
		// performItemClick needs the child view as well as the position and id; the position is
		// used for both here.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shadowOf(menu).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		// getShortClassName returns the name relative to the package, such as .LoginAct, which
		// keeps the checks short.
		return intent.getComponent().getShortClassName();
	}

	@Test
	public void menuShowsTheHotelRoutesTheGridDialsAndAsksBeforeExit() {
		MainControlAct menu = Robolectric.buildActivity(MainControlAct.class).setup().get();
		assertEquals("云栖商务酒店", ((TextView) menu.findViewById(R.id.tv_maintitle)).getText().toString());
		assertEquals("预约电话：4008206688", ((TextView) menu.findViewById(R.id.tv_hotelphone)).getText().toString());
		// When logged out, the greeting line is hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.login_title_id).getVisibility());
		GridView grid = menu.findViewById(R.id.gridview);
		assertEquals(7, grid.getChildCount());
		assertEquals("酒店查询", ((TextView) grid.getChildAt(0).findViewById(R.id.ItemText)).getText().toString());

		assertEquals(".HotelSearchAct", screen(open(menu, 0)));
		Intent nearby = open(menu, 1);
		assertEquals(".HotelSearchAct", screen(nearby));
		assertEquals("nearbyhotel", nearby.getStringExtra("nearbyhotel"));
		Intent login = open(menu, 2);
		// The login cell starts LoginAct with no extras, so a successful login returns to the
		// menu.
		assertEquals(".LoginAct", screen(login));
		assertNull(login.getExtras());
		// When logged out, the member cell and the orders cell both go through LoginAct, which the
		// myzhuzher extra marks as myzhuzher or myorder.
		assertEquals("myzhuzher", open(menu, 3).getStringExtra("myzhuzher"));
		Intent orders = open(menu, 4);
		assertEquals(".LoginAct", screen(orders));
		assertEquals("myorder", orders.getStringExtra("myzhuzher"));
		assertEquals(".SystemSetAct", screen(open(menu, 5)));
		assertEquals(".ErrorReportAct", screen(open(menu, 6)));

		menu.findViewById(R.id.ib_callphone).performClick();
		Intent call = shadowOf(menu).getNextStartedActivity();
		// The phone button calls the kept number directly with ACTION_CALL rather than opening a
		// dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008206688", call.getDataString());

		// Back on the menu asks before exiting; the negative button only closes the dialog and
		// leaves the menu open.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出？", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void loggedInMenuGreetsAndOpensTheMemberScreens() {
		UserInfo user = new UserInfo();
		user.setUid("10001");
		user.setUserName("zhangsan");
		MapApplication app = (MapApplication) RuntimeEnvironment.getApplication();
		app.setUserInfo(user);
		app.setIsLogin(true);
		MainControlAct menu = Robolectric.buildActivity(MainControlAct.class).setup().get();
		TextView greeting = menu.findViewById(R.id.login_title_id);
		assertEquals(View.VISIBLE, greeting.getVisibility());
		// The greeting is the user name followed by today's date, so only its start is checked.
		assertEquals(true, greeting.getText().toString().startsWith("zhangsan，您好！今天是"));

		// When logged in, the login cell starts no screen and shows a toast that the user is
		// already logged in.
		assertNull(open(menu, 2));
		assertEquals("zhangsan,您已经登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(".MyFenvotraAct", screen(open(menu, 3)));
		// The orders cell now opens the member screen directly, passing myorder as its own extra.
		Intent orders = open(menu, 4);
		assertEquals(".MyFenvotraAct", screen(orders));
		assertEquals("myorder", orders.getStringExtra("myorder"));
	}
}
