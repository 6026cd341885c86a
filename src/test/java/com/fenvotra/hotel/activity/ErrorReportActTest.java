/*
 * Tests the feedback screen. report types content and a phone number and taps submit. kept waits
 * until the server's recorded feedbacks hold that content and returns that entry. Sent reports are
 * checked for the user id, phone and device fields, and the screen must toast its thanks and
 * finish. A logged-in user's uid replaces the anonymous marker. The second test covers the live
 * character counter with its 150 limit, the empty-content and bad-phone checks, and the toast
 * shown when the server is down.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.UserInfo;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportActTest {

	@After
	public void up() {
		BookingHost.down(false);
	}

	private static ErrorReportAct report(String content, String phone) {
		ErrorReportAct act = Robolectric.buildActivity(ErrorReportAct.class).setup().get();
		((EditText) act.findViewById(R.id.errorcontent_id)).setText(content);
		((EditText) act.findViewById(R.id.et_phoneNum)).setText(phone);
		act.findViewById(R.id.error_sub_btn).performClick();
		return act;
	}

	private static Map<String, String> kept(String content) {
		BookingHost.idleUntil(() -> BookingHost.server().getFeedbacks().stream().anyMatch(f -> content.equals(f.get("content"))));
		return BookingHost.server().getFeedbacks().stream().filter(f -> content.equals(f.get("content"))).findFirst().get();
	}

	@Test
	public void aReportIsSentWithTheDeviceThankedAndClosed() {
		BookingHost.server();
		// Adding System.nanoTime makes the content unique, so kept cannot match a report left on
		// the same server by an earlier test.
		String content = "早餐很好" + System.nanoTime();
		ErrorReportAct act = report(content, "13900001111");
		BookingHost.idleUntil(act::isFinishing);
		assertEquals("感谢您的宝贵建议，我们会认真对待！", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = kept(content);
		assertEquals("unlogin", sent.get("uid"));
		assertEquals("13900001111", sent.get("phone"));
		// scw and the device fields depend on the emulated device, so the test checks only that
		// they are present or positive.
		assertTrue(Integer.parseInt(sent.get("scw")) > 0);
		assertTrue(sent.get("model") != null && sent.get("sdk") != null);

		UserInfo user = new UserInfo();
		user.setUid("10001");
		((MapApplication) RuntimeEnvironment.getApplication()).setUserInfo(user);
		String mine = "房间安静" + System.nanoTime();
		ErrorReportAct sentAsMember = report(mine, "");
		BookingHost.idleUntil(sentAsMember::isFinishing);
		assertEquals("10001", kept(mine).get("uid"));
	}

	@Test
	public void countsCapsChecksAndSaysWhenTheNetworkFails() {
		BookingHost.server();
		ErrorReportAct act = Robolectric.buildActivity(ErrorReportAct.class).setup().get();
		EditText content = act.findViewById(R.id.errorcontent_id);
		content.setText("好");
		assertEquals("1", ((TextView) act.findViewById(R.id.cr)).getText().toString());
		// Exactly 150 characters triggers the full toast. The append after it is refused, so the
		// length stays 150.
		content.setText("字".repeat(150));
		assertEquals("输入字数已满！", ShadowToast.getTextOfLatestToast());
		content.append("多");
		assertEquals(150, content.getText().length());
		assertEquals("150", ((TextView) act.findViewById(R.id.cr)).getText().toString());
		// After ten characters are deleted the counter follows, and a two-character append is
		// accepted: 140 + 2 = 142.
		content.getText().delete(140, 150);
		assertEquals("140", ((TextView) act.findViewById(R.id.cr)).getText().toString());
		content.append("再写");
		assertEquals(142, content.getText().length());

		// Content made only of spaces counts as empty, so the screen stays open.
		assertFalse(report("   ", "").isFinishing());
		assertEquals("输入建议不能为空！", ShadowToast.getTextOfLatestToast());
		report("建议", "12345");
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());

		// With the server down, the report fails and the screen stays open so the user can try
		// again.
		BookingHost.down(true);
		ErrorReportAct failed = report("建议", "");
		BookingHost.idleUntil(() -> "网络异常，请稍后再试！！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(failed.isFinishing());
	}
}
