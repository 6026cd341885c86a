/*
 * Drives the registration form: it fills the five fields and taps register, then reads the
 * screen's answer from a toast or an alert. The tests cover validation order, refusals for a name,
 * phone or email already taken, an encoded form body, a server that is down, and the remote
 * name/phone/email check. Values come from fresh() so repeated runs do not collide with earlier
 * registrations. The server is restored after each test.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.remote.LoginRemoteData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActTest {

	/**
	 * The order here fixes the meaning of indexes 0 to 4 in every value array: name, password,
	 * confirm, mobile, email.
	 */
	private static final int[] FIELDS = { R.id.reg_username_id, R.id.reg_password_id,
			R.id.reg_confirm_password_id, R.id.reg_mobilephone_id, R.id.reg_email_id };

	@After
	public void up() {
		// theServersRefusalsClearTheTakenFieldOnly ends with the server down, so it has to be
		// brought back.
		BookingHost.down(false);
	}

	/** A fresh name, phone and email no one has registered. */
	private static String[] fresh() {
		// nanoTime modulo 100000000 gives at most eight digits, which keeps every generated value
		// short.
		String n = String.valueOf(System.nanoTime() % 100000000);
		// The mobile is "139" plus the number padded to eight digits, always eleven digits; 4567
		// gives "13900004567". The password goes in twice so the confirm check passes.
		return new String[] { "u" + n, "pw" + n, "pw" + n, "139" + String.format("%08d", Long.parseLong(n)), "u" + n + "@example.com" };
	}

	private static RegisterAct form(String... values) {
		BookingHost.server();
		RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
		fill(act, values);
		return act;
	}

	private static void fill(RegisterAct act, String... values) {
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) act.findViewById(FIELDS[i])).setText(values[i]);
		}
	}

	private static String field(RegisterAct act, int i) {
		return ((EditText) act.findViewById(FIELDS[i])).getText().toString();
	}

	/** Taps register and returns the message the screen answers with, once the server has answered. */
	private static String submit(RegisterAct act) {
		// Resetting first means only this tap's toast or alert can end the wait below.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		act.findViewById(R.id.reg_button_id).performClick();
		BookingHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// If the latest alert is still the progress dialog, the answer came as a toast.
		return dialog instanceof ProgressDialog ? ShadowToast.getTextOfLatestToast() : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void registersAndOpensLoginWithThePhoneFilledIn() {
		String[] me = fresh();
		RegisterAct act = form(me);
		String message = submit(act);
		// The success text carries the generated account number, so only its shape is matched.
		assertTrue(message, message.matches("注册成功！登录账号为\\d+去登录吧..."));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
		LoginAct login = Robolectric.buildActivity(LoginAct.class, next).setup().get();
		// The login screen arrives with the registered mobile already in the username field.
		assertEquals(me[3], ((EditText) login.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void checksRunInTheirOrderAndSendNothingUntilAllPass() {
		RegisterAct act = form("", "", "", "", "");
		String[][] steps = {
				{ "", "", "", "", "", "用户名不能为空！" },
				{ "zhao", "", "", "", "", "密码不能为空！" },
				{ "zhao", "pw1", "", "", "", "确认密码不能为空！" },
				{ "zhao", "pw1", "pw2", "", "", "两次密码不一致！" },
				{ "zhao", "pw1", "pw1", "", "", "手机号码不能为空！" },
				{ "zhao", "pw1", "pw1", "123", "", "电子邮箱不能为空！" },
				{ "zhao", "pw1", "pw1", "123", "zhao@", "手机号码格式不正确！" },
				{ "zhao", "pw1", "pw1", "13912345678", "zhao@", "邮箱格式不正确！" } };
		for (String[] step : steps) {
			fill(act, step);
			act.findViewById(R.id.reg_button_id).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// No progress dialog means no request was sent for a form that failed a check.
			assertFalse(dialog instanceof ProgressDialog);
			assertEquals(step[5], shadowOf(dialog).getMessage());
		}
	}

	@Test
	public void theServersRefusalsClearTheTakenFieldOnly() {
		String[] me = fresh();
		// Each case puts a seeded member's value at one index; only that field must come back
		// empty, and the rest keep what was typed.
		String[][] cases = { { "0", "张伟", "用户名已存在！" }, { "4", "zhangwei@example.com", "邮箱已存在！" },
				{ "3", "13800138000", "手机号码已存在！" } };
		for (String[] c : cases) {
			String[] values = me.clone();
			int taken = Integer.parseInt(c[0]);
			values[taken] = c[1];
			RegisterAct act = form(values);
			assertEquals(c[2], submit(act));
			for (int i = 0; i < FIELDS.length; i++) {
				assertEquals(i == taken ? "" : values[i], field(act, i));
			}
		}
		// the form is sent encoded: a password of "&" reaches the server whole
		String[] amp = me.clone();
		// Registration succeeds only if "&" is encoded, because a raw "&" would split the password
		// field.
		amp[1] = amp[2] = "&";
		assertTrue(submit(form(amp)).startsWith("注册成功！"));
		BookingHost.down(true);
		// With the server down, the form goes through every check and then gets the network
		// message.
		assertEquals("网络异常，请稍后再试...", submit(form(me)));
	}

	@Test
	public void checkRegisterInfoAnswersWhetherNamePhoneAndEmailAreFree() {
		BookingHost.server();
		String[] me = fresh();
		LoginRemoteData remote = new LoginRemoteData();
		// Type 1 checks a name, 2 a mobile, 3 an email; true means the value is still free.
		assertFalse(remote.checkRegisterInfo("张伟", 1));
		assertTrue(remote.checkRegisterInfo(me[0], 1));
		assertFalse(remote.checkRegisterInfo("13800138000", 2));
		assertTrue(remote.checkRegisterInfo(me[3], 2));
		assertFalse(remote.checkRegisterInfo("zhangwei@example.com", 3));
		assertTrue(remote.checkRegisterInfo(me[4], 3));
	}
}
