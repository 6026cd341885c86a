/*
 * Drives ShowMapAct under Robolectric against the booking server that BookingHost.server()
 * provides, checking the overlays, drawn markers and dialogs of a nearby search and of a city
 * search. Every test builds the screen through open, which plants the geocoder's answer after
 * create and before start. The nearby test sets the phone's position with MapFixes.at before
 * opening. The @Before method stores today and tomorrow as the application's check-in and
 * check-out. The @After method calls BookingHost.down(false) after every test, including the one
 * that called down(true).
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.map.MapFixes;
import com.fenvotra.hotel.map.MyLocationOverlayFromMap;
import com.fenvotra.hotel.map.OverItemList;
import com.fenvotra.hotel.po.HotelInfo;
import com.fenvotra.hotel.util.Util;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowMapActTest {

	private MapApplication app;

	@After
	public void up() {
		BookingHost.down(false);
	}

	@Before
	public void host() {
		BookingHost.server();
		app = (MapApplication) RuntimeEnvironment.getApplication();
		app.setCheckIn(Util.getCurrentDateString());
		app.setCheckOut(Util.getDateDuring(1));
	}

	/** Opens the screen with the extras, its geocoder answering address before any lookup. */
	private ShowMapAct open(Intent extras, String address) throws Exception {
		// Only create() runs here, because geocodes finds the screen's MKSearch by reflection and
		// that field must already hold an object; start, postCreate and resume follow once the
		// answer is planted.
		ActivityController<ShowMapAct> screen = Robolectric.buildActivity(ShowMapAct.class,
				extras.setClass(app, ShowMapAct.class)).create();
		MapFixes.geocodes(screen.get(), address);
		// postCreate(null) hands the screen no saved state, so it starts as a freshly opened
		// screen.
		return screen.start().postCreate(null).resume().visible().get();
	}

	@Test
	public void nearbyHotelsAreDrawnAroundThePhoneAndATapOpensOne() throws Exception {
		// The phone is placed at 39.9120, 116.4300; with distance "5000" and ActName
		// "RangeSearchAct" the screen runs the nearby search, which the server answers with two
		// hotels here.
		MapFixes.at(39.9120, 116.4300);
		ShowMapAct act = open(new Intent().putExtra("distance", "5000").putExtra("ActName", "RangeSearchAct"),
				"北京市东城区东单北大街");
		MapView map = (MapView) act.findViewById(R.id.bmapsView);
		TextView address = (TextView) act.findViewById(R.id.myLocation_id);
		// Two overlays means both the position overlay and the hotel overlay are in. The text
		// check waits for the planted address to reach the label, prefixed by "当前位置：" (current
		// position).
		BookingHost.idleUntil(() -> map.getOverlays().size() == 2 && address.getText().toString().contains("东单"));
		assertEquals("当前位置：北京市东城区东单北大街", address.getText().toString());
		// Overlay 0 is the phone's position and overlay 1 is the hotel list, so the order of
		// adding them matters to these index reads.
		assertTrue(map.getOverlays().get(0) instanceof MyLocationOverlayFromMap);
		assertEquals(2, ((OverItemList) map.getOverlays().get(1)).size());

		Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
		map.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		assertTrue(drawn.getDescription().contains("drawable/loc"));
		// Drawn text events keep draw order, so event 0 is the name drawn for the first hotel item
		// and event 1 for the second.
		assertEquals(2, drawn.getCirclePaintHistoryCount());
		assertEquals("云栖商务酒店(北京王府井店)", drawn.getDrawnTextEvent(0).text);
		assertEquals("云栖商务酒店(北京国贸店)", drawn.getDrawnTextEvent(1).text);

		// Taps the second hotel's point. MapFixes.tap converts it with the map's own projection,
		// so the tap lands on that marker whatever the zoom.
		MapFixes.tap(map, 39.9087, 116.4605);
		AlertDialog rooms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("云栖商务酒店(北京国贸店)", shadowOf(rooms).getTitle().toString());
		// The dialog lists the room state ("有房", rooms available) and the lowest price, 328 yuan.
		assertEquals(Arrays.asList("房态：有房", "房价：￥328起"), Arrays.asList(shadowOf(rooms).getItems()));
		rooms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		BookingHost.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(HotelDetailAct.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the tapped hotel as a serialized HotelInfo under "hotelinfo".
		assertEquals("云栖商务酒店(北京国贸店)", ((HotelInfo) detail.getSerializableExtra("hotelinfo")).getHotelName());
	}

	@Test
	public void aCitySearchShowsItsHotelsAndTheMenuWorksWithoutAPosition() throws Exception {
		// Distance "notdis" with ActName "MapAct" selects the city search around the given city
		// coordinates. A null address makes the geocoder find nothing.
		ShowMapAct act = open(new Intent().putExtra("distance", "notdis").putExtra("ActName", "MapAct")
				.putExtra("cityName", "上海").putExtra("latitude", 31.2304).putExtra("longitude", 121.4737), null);
		MapView map = (MapView) act.findViewById(R.id.bmapsView);
		BookingHost.idleUntil(() -> map.getOverlays().size() == 2);
		assertEquals(2, ((OverItemList) map.getOverlays().get(1)).size());
		// With no address found, the label reads "位置不详" (location unknown).
		assertEquals("当前位置：位置不详", ((TextView) act.findViewById(R.id.myLocation_id)).getText().toString());

		// Menu item 2 toasts that the user's position was not loaded, because no GPS fix was set
		// in this test. Item 3 shows the about message, and item 1 opens MainControlAct.
		shadowOf(act).clickMenuItem(2);
		BookingHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有加载到您的位置", ShadowToast.getTextOfLatestToast());
		shadowOf(act).clickMenuItem(3);
		assertEquals("软件所有解释权归ExampleSoft所有！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(act).clickMenuItem(1);
		assertEquals(MainControlAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCitySearchWithTheServerDownToastsThatNoHotelsCame() throws Exception {
		// The server is taken down before the screen opens, so the hotel request fails from the
		// start.
		BookingHost.down(true);
		ShowMapAct act = open(new Intent().putExtra("distance", "notdis").putExtra("ActName", "MapAct")
				.putExtra("cityName", "上海").putExtra("latitude", 31.2304).putExtra("longitude", 121.4737), null);
		BookingHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络异常，没有获取到酒店信息。", ShadowToast.getTextOfLatestToast());
		// The hotel overlay is never added, which leaves the position overlay alone.
		assertEquals(1, ((MapView) act.findViewById(R.id.bmapsView)).getOverlays().size()); // position only
	}
}
