/*
 * Checks what all BaseActivity screens share: an options menu with home, log-out and about, and a
 * device-info post to the booking server when a screen opens. choose fills a RoboMenu through the
 * screen's own onCreateOptionsMenu and selects the item with the given title, as the user would.
 * It fails the test when no item carries that title.
 */
package com.fenvotra.hotel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.activity.ErrorReportAct;
import com.fenvotra.hotel.activity.HotelSearchAct;
import com.fenvotra.hotel.activity.MainControlAct;
import com.fenvotra.hotel.activity.SystemSetAct;
import com.fenvotra.hotel.po.UserInfo;

import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** Picks the options menu item titled {@code title}, as the user does. */
	private static void choose(BaseActivity act, String title) {
		Menu menu = new RoboMenu(act);
		assertTrue(act.onCreateOptionsMenu(menu));
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString())) {
				act.onOptionsItemSelected(item);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void optionsMenuGoesHomeLogsOutAndTellsAbout() {
		BookingHost.server();
		SystemSetAct settings = Robolectric.buildActivity(SystemSetAct.class).setup().get();
		ErrorReportAct report = Robolectric.buildActivity(ErrorReportAct.class).setup().get();

		// Logged out, log-out only toasts "您还未登录哦！" (not logged in). After setLogin it toasts
		// success and the application's login flag and user are cleared.
		choose(report, "退出登录");
		assertEquals("您还未登录哦！", ShadowToast.getTextOfLatestToast());
		report.setLogin(new UserInfo());
		choose(report, "退出登录");
		assertEquals("您已经成功退出！", ShadowToast.getTextOfLatestToast());
		MapApplication app = (MapApplication) report.getApplication();
		assertFalse(app.getIsLogin());
		assertNull(app.getUserInfo());

		choose(report, "关于软件");
		assertEquals("软件所有解释权归示例公司所有！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Home starts MainControlAct and finishes both this screen and the settings screen opened
		// earlier, so it closes every open screen, not only the current one.
		choose(report, "返回首页");
		assertEquals(MainControlAct.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
		assertTrue(report.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void everyKindOfScreenPostsTheDeviceInfo() {
		BookingHost.server();
		Robolectric.buildActivity(MainControlAct.class).setup();
		Robolectric.buildActivity(HotelSearchAct.class).setup();
		for (String screen : new String[] { "MainControlAct", "HotelSearchAct" }) {
			// A matching post names the screen in "activity", carries a device model and a screen
			// width "scw" above zero. The wait runs once for each of the two screens.
			Predicate<Map<String, String>> posted = a -> screen.equals(a.get("activity"))
					&& a.get("model") != null && Integer.parseInt(a.get("scw")) > 0;
			BookingHost.idleUntil(() -> BookingHost.server().getAccesses().stream().anyMatch(posted));
		}
	}
}
