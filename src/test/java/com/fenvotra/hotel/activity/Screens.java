/*
 * Gathers the small reads and actions the search screens' tests share: the message of the latest
 * real alert, a view's text, a tab's label, and picking a date relative to today through a date
 * field's picker dialog.
 */
package com.fenvotra.hotel.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the search screens' tests read and do on a screen. */
final class Screens {

	private Screens() {
	}

	/** The message of the latest alert, progress dialogs left out. */
	static String alert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null both when no alert exists and when the latest is a progress dialog, so
		// callers can wait on it becoming non-null.
		return alert == null || alert instanceof ProgressDialog ? null : shadowOf(alert).getMessage().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity act, int id) {
		// Searching the decor view finds views anywhere in the window, not only in the content
		// view.
		return text(act.getWindow().getDecorView(), id);
	}

	static String tabLabel(TabActivity tabs, String tag) {
		// Reads the label from the indicator view the tab was built with, found by its tag.
		return text(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getIndicatorAsView(), R.id.tab_label);
	}

	/** Clicks a date field and picks the day {@code days} from today in the picker it opens. */
	static void pickDate(Activity act, int field, int days) {
		act.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Calendar carries across month and year ends, so 3 days from January 30 gives February 2.
		c.add(Calendar.DAY_OF_MONTH, days);
		// Calendar months count from zero, as DatePicker months do, so the month passes through
		// unchanged.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker's listener updates the field through the main looper, so idling it makes the
		// new date readable at once.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
