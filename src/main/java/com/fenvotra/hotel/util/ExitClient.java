/*
 * A static list of open screens; callers add activities to it, and exitC finishes each one and
 * then empties the list.
 */
package com.fenvotra.hotel.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出时一起关闭
 */
public class ExitClient {

	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * 关闭所有记录的Activity
	 */
	public static void exitC() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

}
