/*
 * Drives the city location screen with Robolectric: a test opens it for a city id, checks one of
 * its radio buttons, waits for the dialog that the resulting fetch ends in, then reads that
 * dialog's title and items or the screen's result. A district pick returns result code 11 with the
 * district's id and name. The no-limit choice returns 10. A city id the server does not know ends
 * in the network error dialog instead of a list.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.RadioButton;

import com.fenvotra.hotel.BookingHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CityLocationActTest {

	private static CityLocationAct open(String cityId) {
		BookingHost.server();
		return Robolectric.buildActivity(CityLocationAct.class, new Intent().putExtra("cityId", cityId)).setup().get();
	}

	/** Checks a choice and waits for the dialog its data ends in. */
	private static AlertDialog choose(CityLocationAct act, int choice) {
		// Clearing the shadow's record first makes sure the dialog returned belongs to this
		// choice, not to an earlier one.
		ShadowAlertDialog.reset();
		((RadioButton) act.findViewById(choice)).setChecked(true);
		// The wait skips the ProgressDialog shown while data loads, because it is also an
		// AlertDialog; it stops only at the list or error dialog.
		BookingHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String[] items(AlertDialog dialog) {
		CharSequence[] items = shadowOf(dialog).getItems();
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			texts[i] = items[i].toString();
		}
		return texts;
	}

	@Test
	public void aDistrictPickedReturnsResult11() {
		CityLocationAct act = open("1");
		AlertDialog districts = choose(act, R.id.distinct_id);
		assertEquals("行政区", shadowOf(districts).getTitle());
		assertArrayEquals(new String[] {"东城区", "朝阳区", "海淀区"}, items(districts));
		// Item 1 is the second entry, so the result must carry that district's id and name.
		shadowOf(districts).clickOnItem(1);
		assertEquals(11, shadowOf(act).getResultCode());
		Intent result = shadowOf(act).getResultIntent();
		assertEquals(1, result.getIntExtra("districtOrCommerical", 0));
		assertEquals("110105", result.getStringExtra("locationId"));
		assertEquals("朝阳区", result.getStringExtra("locationName"));
	}

	@Test
	public void businessAreasNoLimitAndTheNetworkDialog() {
		CityLocationAct act = open("2");
		AlertDialog areas = choose(act, R.id.commerical_id);
		assertEquals("商业区", shadowOf(areas).getTitle());
		assertArrayEquals(new String[] {"外滩", "陆家嘴"}, items(areas));
		((RadioButton) act.findViewById(R.id.noLimit_id)).setChecked(true);
		// Checking no-limit sets the result at once, with no dialog to wait for.
		assertEquals(10, shadowOf(act).getResultCode());

		AlertDialog failed = choose(open("99"), R.id.distinct_id);
		assertEquals("网络异常，请稍后再试！", shadowOf(failed).getMessage());
	}
}
