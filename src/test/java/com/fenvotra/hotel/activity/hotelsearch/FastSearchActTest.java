/*
 * Walks the quick-search screen. The date fields hint today and tomorrow. Tapping the city field
 * opens LoginAct while logged out, and while logged in only toasts that cities are being looked
 * up. The application's check-in stays null while a search without a city is refused. It holds the
 * hinted dates once a search with a city passes.
 */
package com.fenvotra.hotel.activity.hotelsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.activity.LoginAct;
import com.fenvotra.hotel.activity.R;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FastSearchActTest {

	@Test
	public void hintsTheDatesSendsTheLoggedOutToLoginAndWantsACity() {
		BookingHost.server();
		FastSearchAct act = Robolectric.buildActivity(FastSearchAct.class).setup().get();
		MapApplication app = (MapApplication) act.getApplication();
		assertEquals(Util.getCurrentDateString(), ((EditText) act.findViewById(R.id.checkin_fast_view)).getHint().toString());
		assertEquals(Util.getDateDuring(1), ((EditText) act.findViewById(R.id.checkout_fast_view)).getHint().toString());

		act.findViewById(R.id.city_fast_view).performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		app.setIsLogin(true);
		act.findViewById(R.id.city_fast_view).performClick();
		// Logged in, the tap only toasts "正在查询城市....." (looking up cities) and starts no screen.
		assertEquals("正在查询城市.....", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());

		act.findViewById(R.id.search_fast_button).performClick();
		assertEquals("请输入城市名称!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A refused search writes no dates into the application.
		assertNull(app.getCheckIn());
		((EditText) act.findViewById(R.id.city_fast_view)).setText("上海");
		act.findViewById(R.id.search_fast_button).performClick();
		assertEquals("正在查询酒店.....", ShadowToast.getTextOfLatestToast());
		// The date fields were left empty, so the application receives the hinted values, today
		// and tomorrow.
		assertEquals(Util.getCurrentDateString(), app.getCheckIn());
		assertEquals(Util.getDateDuring(1), app.getCheckOut());
	}
}
