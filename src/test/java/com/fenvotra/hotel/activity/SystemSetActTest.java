/*
 * Checks the settings screen's two rows. The first clears the saved login, after which a new
 * LoginAct fills nothing in. The second runs the version check, which DetectVersionAct answers
 * with a download offer, an "already latest" toast or a network-error toast. click presses a
 * button on the newest alert and idles the main looper, so the button's handler has run before the
 * next assertion. detect builds a DetectVersionAct and waits until it either finishes or shows a
 * real answer dialog.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.remote.UsingRemoteData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemSetActTest {

	@After
	public void up() {
		BookingHost.down(false);
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static DetectVersionAct detect() {
		DetectVersionAct act = Robolectric.buildActivity(DetectVersionAct.class).setup().get();
		// ProgressDialog extends AlertDialog, so the progress dialog is excluded; otherwise the
		// wait would end while the check is still running.
		BookingHost.idleUntil(() -> act.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return act;
	}

	@Test
	public void clearsTheSavedLoginAfterConfirmAndOpensTheVersionCheck() throws Exception {
		BookingHost.server();
		// Typing a user, ticking the save box and letting the screen pause and stop stores the
		// login. A second LoginAct shows "10001", which proves it was kept.
		ActivityController<LoginAct> saving = Robolectric.buildActivity(LoginAct.class).setup();
		((EditText) saving.get().findViewById(R.id.username)).setText("10001");
		((EditText) saving.get().findViewById(R.id.password)).setText("123456");
		((CheckBox) saving.get().findViewById(R.id.savePass_id)).setChecked(true);
		saving.pause().stop();
		assertEquals("10001", ((EditText) Robolectric.buildActivity(LoginAct.class).setup().get()
				.findViewById(R.id.username)).getText().toString());

		SystemSetAct set = Robolectric.buildActivity(SystemSetAct.class).setup().get();
		set.findViewById(R.id.tr_clearlogininfo).performClick();
		// The confirm dialog asks whether to delete the login info. After the positive button, the
		// toast reports success and a fresh LoginAct shows an empty user name and an unticked box.
		assertEquals("是否删除登录信息？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("登录信息删除成功！", ShadowToast.getTextOfLatestToast());
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		assertEquals("", ((EditText) login.findViewById(R.id.username)).getText().toString());
		assertFalse(((CheckBox) login.findViewById(R.id.savePass_id)).isChecked());

		set.findViewById(R.id.tr_detectversion).performClick();
		assertEquals(DetectVersionAct.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// Asks the server directly for its version JSON, which names "1.1". The next test sets the
		// package's versionName to this same value to reach the "already latest" path.
		JSONObject info = new JSONObject(new UsingRemoteData().getVersion());
		assertEquals("1.1", info.getString("version"));
	}

	@Test
	public void aNewerVersionOffersTheDownloadTheSameIsLatestNoAnswerIsANetworkError() {
		BookingHost.server();
		DetectVersionAct act = detect();
		// The app's own version differs from the server's 1.1, so the screen asks "是否立即更新？"
		// (update now?). The positive button starts ACTION_VIEW on the server's download address.
		assertEquals("是否立即更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://downloads.example/hotel/hotel-1.1.apk", view.getDataString());

		// Without this reset, detect's wait would see the download dialog still recorded and
		// return at once.
		ShadowAlertDialog.reset();
		// With versionName equal to the server's "1.1", the screen finishes with the toast
		// "目前已是最新版本！" (already the latest version).
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1";
		assertTrue(detect().isFinishing());
		assertEquals("目前已是最新版本！", ShadowToast.getTextOfLatestToast());

		// With the server down, the check also finishes, but with the network-error toast.
		BookingHost.down(true);
		assertTrue(detect().isFinishing());
		assertEquals("网络连接异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}
}
