/*
 * Fills the add-passenger form one field at a time and taps save after each change. This checks
 * that validation reports one problem at a time, in a fixed order. It then picks a birthday
 * through the date dialog and checks the result intent the screen finishes with.
 */
package com.fenvotra.hotel.activity;

import static com.fenvotra.hotel.activity.BookingFlowTest.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenvotra.hotel.BookingHost;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PassengerAddTest {

	@Test
	public void theChecksComeInOrderAndTheResultCarriesNameContactAndFlag() {
		BookingHost.server();
		PassengerAddAct screen = Robolectric.buildActivity(PassengerAddAct.class).setup().get();
		// A null message means the field is only set, with no tap; clearing the bad mobile that
		// way lets the next tap reach the email check.
		String[][] steps = { // field to set, its text, the message the next tap shows
				{ "", "", "姓名不能为空！" },
				{ "en", "Li Si", "手机号码和邮箱至少输入一个！" },
				{ "mobile", "12345", "手机号码格式不正确！" },
				{ "mobile", "", null },
				{ "email", "li@", "邮箱格式不正确！" },
				{ "email", "li@example.com", null },
				{ "cn", "Li", "中文姓名格式不正确！" } };
		for (String[] step : steps) {
			// An empty field name leaves the form unchanged, so the first tap sees the blank name.
			if (!step[0].isEmpty()) {
				field(screen, step[0]).setText(step[1]);
			}
			if (step[2] != null) {
				screen.findViewById(R.id.passengeradd_button_id).performClick();
				assertEquals(step[2], dialogMessage());
			}
		}

		screen.findViewById(R.id.passengerbirthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker opens on a year forty years before the current one.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 40, picker.getDatePicker().getYear());
		// DatePicker months count from zero, so month 2 is March and the field reads "1985-03-05".
		picker.updateDate(1985, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date listener's work is run by idling the main looper before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1985-03-05", ((TextView) screen.findViewById(R.id.passengerbirthday)).getText().toString());

		field(screen, "cn").setText("李四");
		screen.findViewById(R.id.passengeradd_button_id).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		// Only an email was given, so it is the contact returned; the flag is read with a default
		// of 0 and must be 2.
		assertEquals("李四 li@example.com 2", result.getStringExtra("liveperson_name") + " "
				+ result.getStringExtra("mobileOrEmail") + " " + result.getIntExtra("flag", 0));
	}

	static TextView field(Activity screen, String name) {
		// Any name other than "cn", "en" or "mobile" maps to the email field.
		int id = name.equals("cn") ? R.id.passengername_cn_id : name.equals("en") ? R.id.passengername_en_id
				: name.equals("mobile") ? R.id.passengermobile_id : R.id.passengeremail_id;
		return (TextView) screen.findViewById(id);
	}
}
