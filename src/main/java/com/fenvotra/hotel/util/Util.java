/*
 * Static helpers for the booking screens: dates as yyyy-MM-dd strings counted from today or from a
 * given day, parsing and night counts between two such strings, simple text checks, and turning a
 * "latitude,longitude" string into a map GeoPoint.
 */
package com.fenvotra.hotel.util;

import com.baidu.mapapi.GeoPoint;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期（yyyy-MM-dd）、输入校验和坐标转换
 */
public class Util {

	/**
	 * Each method builds its own SimpleDateFormat, so callers on different threads share no
	 * formatter state.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 今天的日期
	 */
	public static String getCurrentDateString() {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	/**
	 * 今天是星期几，如 星期一
	 */
	public static String getCurrentWeekDay() {
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
	}

	/**
	 * 今天之后第days天的日期
	 */
	public static String getDateDuring(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(DATE_FORMAT).format(c.getTime());
	}

	/**
	 * 给定日期之后第days天的日期，month从0开始
	 */
	public static String getDateDuring(int year, int month, int day, int days) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(DATE_FORMAT).format(c.getTime());
	}

	/**
	 * 把yyyy-MM-dd转成日期，格式不对返回null
	 */
	public static Date strToDate(String str) {
		return new SimpleDateFormat(DATE_FORMAT).parse(str, new ParsePosition(0));
	}

	/**
	 * 两个日期之间的天数
	 */
	public static int getDayNumbers(String sdate, String edate) {
		long time = strToDate(edate).getTime() - strToDate(sdate).getTime();
		// Rounding absorbs a daylight-saving hour. Two days apart gives 172800000 ms, or 2; a day
		// short by an hour gives 82800000 / 86400000 ≈ 0.96, which rounds to 1. An unparsable date
		// makes strToDate return null, and this line then throws NullPointerException.
		return (int) Math.round(time / (24 * 60 * 60 * 1000.0));
	}

	public static boolean isStringEmpty(String str) {
		return str == null || "".equals(str.trim());
	}

	public static boolean isMobilePhone(String str) {
		// Eleven digits, starting with 1 and then 3 to 9, so 13700137000 passes and 12345678901
		// fails; null throws.
		return str.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String str) {
		return str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isChineseString(String str) {
		return str.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * 把"纬度,经度"转成GeoPoint（微度）
	 */
	public static GeoPoint transform(String coordinate) {
		String[] latlon = coordinate.split(",");
		// Multiplying by 1E6 and casting truncates toward zero, so "31.5,121.25" gives 31500000
		// and 121250000. A string without a comma throws ArrayIndexOutOfBoundsException.
		return new GeoPoint((int) (Double.parseDouble(latlon[0]) * 1E6),
				(int) (Double.parseDouble(latlon[1]) * 1E6));
	}

}
