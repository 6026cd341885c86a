package com.fenvotra.hotel.dao;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.fenvotra.hotel.po.City;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelDAOTest {

	@Test
	public void keepsTheCitiesItIsGivenAndGivesThemBack() {
		HotelDAO dao = new HotelDAO(RuntimeEnvironment.getApplication());
		dao.insertProvince(Arrays.asList(
				new City("11", "1", "beijing", "BJS", "北京", 39.9042, 116.4074),
				new City("31", "2", "shanghai", "SHA", "上海", 31.2304, 121.4737)));

		List<City> cities = new HotelDAO(RuntimeEnvironment.getApplication()).getAllProvince();
		assertEquals(2, cities.size());
		City shanghai = cities.get(1);
		assertEquals("2", shanghai.getCityId());
		assertEquals("上海", shanghai.getCityName());
		assertEquals("shanghai", shanghai.getCityPinyin());
		assertEquals(121.4737, shanghai.getLongitude(), 1e-9);
		dao.close();
	}
}
