/*
 * Drives the map screen through Robolectric: it fixes the geocoded address and the position with
 * MapFixes, then waits for the hotel markers and checks them. Taps on a marker go through the
 * confirm dialog to the hotel detail screen. The tests also cover a failed lookup, a city with no
 * hotels, and stale dates the server refuses. The setup stores today and tomorrow as stay dates on
 * the application before building the activity, since the hotel search sends those dates.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.map.HotelsOverlay;
import com.fenvotra.hotel.map.MapFixes;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.po.LocationInfo;
import com.fenvotra.hotel.util.Util;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActTest {

	private MapAct act;
	private MapView map;

	@Before
	public void start() {
		// The server is started before the activity is built, because setup() already runs the
		// screen's first requests.
		BookingHost.server();
		MapApplication app = (MapApplication) RuntimeEnvironment.getApplication();
		app.setCheckIn(Util.getCurrentDateString());
		app.setCheckOut(Util.getDateDuring(1));
		// A LocationInfo extra gives the screen a stored place, and "RangeSearchAct" names the
		// caller; the second test builds without the place to cover the other start.
		act = Robolectric.buildActivity(MapAct.class, new Intent(app, MapAct.class)
				.putExtra("locInfo", new LocationInfo()).putExtra("ActName", "RangeSearchAct")).setup().get();
		map = (MapView) act.findViewById(R.id.bmapView);
	}

	/** The hotel markers once they are on the map, over the own position. */
	private HotelsOverlay markers() {
		// Waits until exactly two overlays exist and the second is the hotel one, so a half-built
		// map never passes; index 0 must be the own-position overlay.
		BookingHost.idleUntil(() -> map.getOverlays().size() == 2 && map.getOverlays().get(1) instanceof HotelsOverlay);
		assertTrue(map.getOverlays().get(0) instanceof MyLocationOverlay);
		return (HotelsOverlay) map.getOverlays().get(1);
	}

	@Test
	public void findsThePlaceShowsItsCityHotelsAndOpensTheTappedOne() throws Exception {
		// The address is set before the position, because the position fix starts the lookup and
		// the search that read the address.
		MapFixes.geocodes(act, "北京市东城区王府井大街138号");
		MapFixes.at(39.9139, 116.4109);
		HotelsOverlay hotels = markers();
		assertEquals("北京市东城区王府井大街138号", ((TextView) act.findViewById(R.id.tv_location_address)).getText().toString());
		// The address names Beijing, and the server holds three hotels for that city, so the
		// overlay holds three markers.
		assertEquals(3, hotels.size());

		// This point is the marker of one hotel in that city, so the tap asks about it by name.
		MapFixes.tap(map, 39.9087, 116.4605);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("云栖商务酒店(北京国贸店),是否查看详情？", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The detail screen starts only after the positive button's work completes, so the test
		// waits for it instead of reading at once.
		BookingHost.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(HotelDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("云栖商务酒店(北京国贸店)", ((HotelInfo) detail.getSerializableExtra("hotelinfo")).getHotelName());

		MapFixes.geocodes(act, "上海市黄浦区中山东一路18号");
		MapFixes.at(31.2389, 121.4903);
		// The other-action button searches again from the newly fixed place, which swaps the
		// marker overlay for the two Shanghai hotels.
		act.findViewById(R.id.iv_other_action).performClick();
		hotels = markers();
		assertEquals(2, hotels.size());
		assertEquals("上海市黄浦区中山东一路18号", ((TextView) act.findViewById(R.id.tv_location_address)).getText().toString());
	}

	@Test
	public void withoutAStoredPlaceItLocatesAFailedLookupClosesTheDialogAndAPlainPointIsNoHotel() throws Exception {
		// No locInfo extra is given, so the screen must locate itself before anything appears on
		// the map.
		act = Robolectric.buildActivity(MapAct.class, new Intent().putExtra("ActName", "RangeSearchAct")).setup().get();
		map = (MapView) act.findViewById(R.id.bmapView);
		MapFixes.geocodes(act, "北京市东城区王府井大街138号");
		MapFixes.at(39.9139, 116.4109);
		assertEquals(3, markers().size());

		// A null address makes the next lookup fail; the screen then writes "定位失败" and must also
		// dismiss its waiting dialog.
		MapFixes.geocodes(act, null);
		act.findViewById(R.id.iv_other_action).performClick();
		MapFixes.at(39.9139, 116.4109);
		BookingHost.idleUntil(() -> "定位失败".equals(((TextView) act.findViewById(R.id.tv_location_address)).getText().toString()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		map.getOverlays().clear();
		// GeoPoint takes microdegrees, so 39.9139 becomes 39913900 and 116.4109 becomes 116410900,
		// exactly the point tapped below.
		map.getOverlays().add(new HotelsOverlay(act.getResources().getDrawable(R.drawable.iconmarka), act,
				Arrays.asList(new GeoPoint(39913900, 116410900))));
		// The marker is placed by hand and matches no listed hotel, so confirming it ends in the
		// network-error toast and no detail screen opens.
		MapFixes.tap(map, 39.9139, 116.4109);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		BookingHost.idleUntil(() -> "网络异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theCityComesFromTheAddressAndEmptyOrFailedListsAreTold() throws Exception {
		MapFixes.geocodes(act, "广东省深圳市福田区华强北路1019号");
		MapFixes.at(22.5446, 114.0865);
		HotelsOverlay hotels = markers();
		assertEquals(1, hotels.size());
		MapFixes.tap(map, 22.5446, 114.0865);
		assertEquals("云栖商务酒店(深圳华强北店),是否查看详情？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		MapFixes.geocodes(act, "浙江省杭州市西湖区北山街");
		act.findViewById(R.id.iv_other_action).performClick();
		BookingHost.idleUntil(() -> "该市暂无星河酒店，敬请期待我们的发展！".equals(ShadowToast.getTextOfLatestToast()));
		// Only the own-position overlay is left: a city with no hotels gets a toast and no marker
		// overlay.
		assertEquals(1, map.getOverlays().size());

		// the dates kept from a search made yesterday: the server refuses them
		((MapApplication) act.getApplication()).setCheckIn(Util.getDateDuring(-1));
		// The same Shenzhen address that succeeded above now fails only because the check-in date
		// has moved to yesterday.
		MapFixes.geocodes(act, "广东省深圳市福田区华强北路1019号");
		act.findViewById(R.id.iv_other_action).performClick();
		BookingHost.idleUntil(() -> "网络异常，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, map.getOverlays().size());
	}
}
