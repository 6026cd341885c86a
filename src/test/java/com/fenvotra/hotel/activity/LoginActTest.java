/*
 * Tests the login screen. login builds the screen from a given intent, types the credentials, taps
 * login, and waits until a next screen starts or a toast appears; it returns the started intent or
 * null. The tests cover where a successful login goes depending on the intent's extras: the main
 * menu, order fill with the member's details added, or the member screen. They also cover the
 * dialogs for empty fields, the toasts for refused logins, and the saved password and automatic
 * login kept in the SETTING_LOGIN_INFO preferences when the screen stops. Login state lives on
 * MapApplication, so the tests read it there.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.Order;
import com.fenvotra.hotel.util.Md6;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

	@After
	public void up() {
		BookingHost.down(false);
	}

	private static void type(LoginAct act, String user, String password) {
		((EditText) act.findViewById(R.id.username)).setText(user);
		((EditText) act.findViewById(R.id.password)).setText(password);
	}

	private static void waitForLogin(LoginAct act) {
		BookingHost.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null
				|| ShadowToast.getTextOfLatestToast() != null);
	}

	/** Types, taps login and returns what the screen went on to, or null; a toast is left to read. */
	private static Intent login(Intent from, String user, String password) {
		BookingHost.server();
		// Resetting toasts stops a toast from an earlier call from ending the wait or answering
		// the caller's check.
		ShadowToast.reset();
		LoginAct act = Robolectric.buildActivity(LoginAct.class, from).setup().get();
		type(act, user, password);
		act.findViewById(R.id.login_id).performClick();
		waitForLogin(act);
		// null means the login did not move on, and the caller then reads the toast that the
		// failure left.
		return shadowOf(act).getNextStartedActivity();
	}

	private static MapApplication app() {
		return (MapApplication) org.robolectric.RuntimeEnvironment.getApplication();
	}

	@Test
	public void logsInFromTheMainMenuAndGoesBackToIt() {
		// A plain intent with no extras means the screen was opened from the menu, so a successful
		// login returns there.
		Intent next = login(new Intent(), "10001", "123456");
		assertEquals(MainControlAct.class.getName(), next.getComponent().getClassName());
		assertTrue(app().getIsLogin());
		assertEquals("张伟", app().getUserInfo().getName());
		assertEquals(2, app().getUserInfo().getMemberLevel());
		// the member's record stays out of the device log
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("6228000010001")));
		// Logging in with the account's name instead of the uid reaches the same account.
		next = login(new Intent(), "张伟", "123456");
		assertEquals(MainControlAct.class.getName(), next.getComponent().getClassName());
		assertEquals("10001", app().getUserInfo().getUid());
	}

	@Test
	public void emptyFieldsAndRefusedLoginsAreShownAndLeaveTheUserOut() {
		BookingHost.server();
		LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
		type(act, "", "123456");
		act.findViewById(R.id.login_id).performClick();
		// Empty fields are caught on the screen before any request, so the dialog is read right
		// after the click with no wait.
		assertEquals("用户名不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(act, "10001", "");
		act.findViewById(R.id.login_id).performClick();
		assertEquals("密码不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Each refusal gets its own toast and no next screen: an inactive member, an unknown
		// account, a wrong password, and the server being down.
		assertNull(login(new Intent(), "10002", "654321"));
		assertEquals("会员未激活", ShadowToast.getTextOfLatestToast());
		assertNull(login(new Intent(), "nobody" + System.nanoTime(), "123456"));
		assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
		assertNull(login(new Intent(), "13800138000", "654321"));
		assertEquals("密码错误,请确认后在登录", ShadowToast.getTextOfLatestToast());
		BookingHost.down(true);
		assertNull(login(new Intent(), "10001", "123456"));
		assertEquals("网络异常，请稍后再试...", ShadowToast.getTextOfLatestToast());
		assertFalse(app().getIsLogin());
	}

	@Test
	public void goesOnByWhereItWasOpenedFrom() {
		// When opened with an order, login fills that order with the member's uid, password and
		// card number and goes on to OrderFillAct.
		Intent next = login(new Intent().putExtra("orderinfo", new Order()), "10001", "123456");
		assertEquals(OrderFillAct.class.getName(), next.getComponent().getClassName());
		Order order = (Order) next.getSerializableExtra("orderinfo");
		assertEquals("10001", order.getUid());
		assertEquals("123456", order.getPass());
		assertEquals("6228000010001", order.getCardnum());

		// The myzhuzher extra sends the user to the member screen. Only the value myorder is
		// passed on as a myorder extra; otherwise that extra is absent.
		next = login(new Intent().putExtra("myzhuzher", "myzhuzher"), "10001", "123456");
		assertEquals(MyFenvotraAct.class.getName(), next.getComponent().getClassName());
		assertNull(next.getStringExtra("myorder"));

		next = login(new Intent().putExtra("myzhuzher", "myorder"), "10001", "123456");
		assertEquals(MyFenvotraAct.class.getName(), next.getComponent().getClassName());
		assertEquals("myorder", next.getStringExtra("myorder"));
	}

	@Test
	public void remembersThePasswordEncryptedAndLogsInByItselfWhenAsked() throws Exception {
		BookingHost.server();
		ActivityController<LoginAct> first = Robolectric.buildActivity(LoginAct.class).setup();
		type(first.get(), "10001", "123456");
		((CheckBox) first.get().findViewById(R.id.savePass_id)).setChecked(true);
		// The remembered credentials are written when the screen stops, so pause and stop must run
		// before the preferences are read.
		first.pause().stop();
		SharedPreferences prefs = first.get().getSharedPreferences(BaseActivity.SETTING_LOGIN_INFO, 0);
		String saved = prefs.getString(BaseActivity.LOGIN_PASSWORD, null);
		assertNotEquals("123456", saved);
		// The stored value is not the typed password, but Md6.decrypt with this key gives the
		// typed password back.
		assertEquals("123456", Md6.decrypt("123456789", saved));

		// A new screen refills both fields from the preferences, with save checked and auto-login
		// left off.
		ActivityController<LoginAct> back = Robolectric.buildActivity(LoginAct.class).setup();
		LoginAct act = back.get();
		assertEquals("10001", ((EditText) act.findViewById(R.id.username)).getText().toString());
		assertEquals("123456", ((EditText) act.findViewById(R.id.password)).getText().toString());
		CheckBox save = act.findViewById(R.id.savePass_id);
		CheckBox auto = act.findViewById(R.id.loginAuto_id);
		assertTrue(save.isChecked());
		assertFalse(auto.isChecked());
		save.setChecked(false);
		auto.setChecked(true);
		// Checking auto-login leaves save-password checked, even though it was unchecked just
		// before.
		assertTrue(save.isChecked());
		back.pause().stop();

		// With auto-login saved, the new screen logs in by itself with no tap and goes where its
		// extras point.
		ActivityController<LoginAct> auto2 = Robolectric.buildActivity(LoginAct.class,
				new Intent().putExtra("myzhuzher", "myzhuzher")).setup();
		LoginAct again = auto2.get();
		waitForLogin(again);
		assertEquals(MyFenvotraAct.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app().getIsLogin());

		((CheckBox) again.findViewById(R.id.loginAuto_id)).setChecked(false);
		((CheckBox) again.findViewById(R.id.savePass_id)).setChecked(false);
		auto2.pause().stop();
		// Unchecking both boxes and stopping the screen removes every stored login value.
		assertTrue(prefs.getAll().isEmpty());
	}
}
