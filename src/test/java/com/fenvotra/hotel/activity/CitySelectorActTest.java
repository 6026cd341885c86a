/*
 * Tests the city list screen. pickCity opens it, waits for the list to fill, clicks a row and
 * returns the result intent, which must carry code 12 with the city's id, name and coordinates.
 * The first test shows that the list is cached after the first run: a city written straight into
 * the local database shows up on the next run. With the server down and nothing cached, the screen
 * shows the failure dialog and leaves the list without an adapter. The up method restores the
 * server after each test.
 */
package com.fenvotra.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.dao.HotelDAO;
import com.fenvotra.hotel.po.City;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CitySelectorActTest {

	@After
	public void up() {
		BookingHost.down(false);
	}

	/** Opens the city list, picks the row at {@code pick} and returns the screen's result. */
	static Intent pickCity(int rows, int pick) {
		BookingHost.server();
		CitySelectorAct act = Robolectric.buildActivity(CitySelectorAct.class).setup().get();
		ListView list = act.findViewById(R.id.city_list_listview);
		// The list is filled after the fetch returns, not during setup, so the wait needs both an
		// adapter and drawn rows before counting or clicking.
		BookingHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(rows, list.getCount());
		shadowOf(list).performItemClick(pick);
		assertEquals(12, shadowOf(act).getResultCode());
		return shadowOf(act).getResultIntent();
	}

	@Test
	public void firstRunFetchesAndCachesTheCitiesALaterRunReadsTheCache() {
		Intent beijing = pickCity(3, 0);
		assertEquals("1", beijing.getStringExtra("cityId"));
		assertEquals("北京", beijing.getStringExtra("cityName"));
		assertEquals(39.9042, beijing.getExtras().getDouble("cityLatitude"), 1e-9);
		assertEquals(116.4074, beijing.getExtras().getDouble("cityLongitude"), 1e-9);

		// a city the server does not list shows that the next run reads the cache
		HotelDAO dao = new HotelDAO(RuntimeEnvironment.getApplication());
		// The server does not return this city, so the count can only go from 3 to 4 if the next
		// run reads the cache.
		dao.insertProvince(Arrays.asList(new City("44", "9", "guangzhou", "CAN", "广州", 23.1291, 113.2644)));
		dao.close();
		// Row 1 is still the second server city, so the cached city must sort after the first two.
		Intent shanghai = pickCity(4, 1);
		assertEquals("2", shanghai.getStringExtra("cityId"));
		assertEquals("上海", shanghai.getStringExtra("cityName"));
		assertEquals(31.2304, shanghai.getExtras().getDouble("cityLatitude"), 1e-9);
		assertEquals(121.4737, shanghai.getExtras().getDouble("cityLongitude"), 1e-9);
	}

	@Test
	public void serverDownWithNoCachedCitiesShowsTheFailureDialog() {
		BookingHost.server();
		BookingHost.down(true);
		CitySelectorAct act = Robolectric.buildActivity(CitySelectorAct.class).setup().get();
		BookingHost.idleUntil(() -> Screens.alert() != null);
		assertEquals("网络异常，获取数据失败！", Screens.alert());
		assertNull(((ListView) act.findViewById(R.id.city_list_listview)).getAdapter());
	}
}
