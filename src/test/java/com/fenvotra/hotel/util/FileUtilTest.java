/*
 * Checks that FileUtil keeps the logged-in user between calls. Nothing is stored at first.
 * checkLoginXml stores the user the server returned, and getUserInfoFromXml reads every field
 * back. fields joins eleven fields with "|" so that one assertion compares a whole user. String
 * concatenation prints a null field as "null".
 */
package com.fenvotra.hotel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenvotra.hotel.BookingHost;
import com.fenvotra.hotel.po.UserInfo;
import com.fenvotra.hotel.remote.LoginRemoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	private static String fields(UserInfo u) {
		return u.getId() + "|" + u.getUid() + "|" + u.getUserName() + "|" + u.getName() + "|" + u.getPassWord() + "|"
				+ u.getMobilePhone() + "|" + u.getEmail() + "|" + u.getAddress() + "|" + u.getCardnum() + "|"
				+ u.getScore() + "|" + u.getBalance();
	}

	@Test
	public void keepsTheLoggedInUserAndRewritesItForAnother() {
		BookingHost.server();
		Context context = RuntimeEnvironment.getApplication();
		assertNull(FileUtil.getUserInfoFromXml(context));

		UserInfo first = new LoginRemoteData().login("10001", "123456").getUserInfo();
		FileUtil.checkLoginXml(context, first);
		String saved = fields(first);
		assertEquals("1|10001|张伟|张伟|123456|13800138000|zhangwei@example.com|北京市朝阳区光华路5号|6228000010001|550|1172", saved);
		assertEquals(saved, fields(FileUtil.getUserInfoFromXml(context)));

		// Saving the same user again with a changed password leaves the stored copy unchanged.
		first.setPassWord("changed");
		FileUtil.checkLoginXml(context, first);
		assertEquals(saved, fields(FileUtil.getUserInfoFromXml(context)));

		// BookingHost.newMember gives another member whose uid and password log in. That user
		// replaces the stored one completely.
		UserInfo other = BookingHost.newMember();
		UserInfo second = new LoginRemoteData().login(other.getUid(), other.getPassWord()).getUserInfo();
		FileUtil.checkLoginXml(context, second);
		assertEquals(fields(second), fields(FileUtil.getUserInfoFromXml(context)));
		assertEquals(other.getUserName(), FileUtil.getUserInfoFromXml(context).getUserName());

		// a user who gave no email is written whole, the email read back empty
		first.setEmail(null);
		FileUtil.checkLoginXml(context, first);
		UserInfo read = FileUtil.getUserInfoFromXml(context);
		// The read-back email is empty between the two bars, not "null", and the fields around it
		// are intact.
		assertEquals("张伟||北京市朝阳区光华路5号", read.getUserName() + "|" + read.getEmail() + "|" + read.getAddress());
	}
}
