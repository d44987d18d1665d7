/*
 * Adds fans through the main screen under different conditions and checks the contacts written,
 * the quota shown and the coins stored, then checks that clearing asks first and removes only the
 * fan contacts. Contacts are read back as name and number by joining each phone data row to its
 * raw contact.
 */
package com.evdatix.fansprecious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.evdatix.utils.DatasUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding fans to the contacts, and clearing them. */
public class FansTest extends AppTest {

	/** Each contact as "name phone", in the order they were added. */
	private static List<String> contacts(MainActivity activity) {
		List<String> contacts = new ArrayList<String>();
		Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
				"mimetype=?", new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, "_id");
		while (cursor.moveToNext()) {
			// Each phone row's raw_contact_id leads to the raw contact holding the display name.
			Cursor name = activity.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
					new String[] { "display_name" }, "_id=?", new String[] { cursor.getString(cursor.getColumnIndex("raw_contact_id")) }, null);
			name.moveToFirst();
			contacts.add(name.getString(0) + " " + cursor.getString(cursor.getColumnIndex("data1")));
			name.close();
		}
		cursor.close();
		return contacts;
	}

	private static void addFans(MainActivity activity, int sexId, int cityId, String toast) throws Exception {
		// Conditions are set straight on the activity's fields, skipping the conditions dialog.
		activity.sexId = sexId;
		activity.cityId = cityId;
		// Resetting first means awaitToast waits for this call's toast, not the previous one.
		ShadowToast.reset();
		activity.findViewById(R.id.add_bt).performClick();
		// A dialog is showing right after the click, before the server answers.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		awaitToast(toast);
	}

	@Test
	public void loggedOutAddsNothing() {
		MainActivity activity = start();
		activity.findViewById(R.id.add_bt).performClick();
		assertEquals("您还没登陆，请登录后再使用", ShadowToast.getTextOfLatestToast());
		assertEquals(0, contacts(activity).size());
	}

	@Test
	public void fansOfferedBecomeContactsAndTakeQuota() throws Exception {
		String phone = newPhone();
		MainActivity activity = loginAs(phone);
		TextView quota = activity.findViewById(R.id.fans_num_text);
		// Men of Guangzhou: fans 1 and 3 of fans.csv.
		addFans(activity, 1, 440100, "成功添加2个粉丝");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(List.of("FansPrecious_1 13800010001", "FansPrecious_3 13800010003"), contacts(activity));
		// Two fans added leave 8, and the stored coins agree with the text.
		assertEquals("您还有8个加粉名额", quota.getText().toString());
		assertEquals(8, DatasUtil.getCoins(activity));

		// A city with no matching fan gives the no-data toast and closes the dialog.
		addFans(activity, 2, 540100, "暂无粉丝数据，请稍后操作！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No conditions: the first eight fans not added yet, as many as the quota allows.
		addFans(activity, -1, -1, "成功添加8个粉丝");
		List<String> added = contacts(activity);
		assertEquals(10, added.size());
		// Index 2 is the first of the eight new contacts and index 9 the last.
		assertEquals("FansPrecious_2 13800010002", added.get(2));
		assertEquals("FansPrecious_10 15000030010", added.get(9));
		assertEquals("您还有0个加粉名额", quota.getText().toString());
		assertEquals(0, server.user(phone).coins);

		// With no quota left the server's refusal code is shown and no contact is added.
		addFans(activity, 0, 0, "加粉名额不足，错误码：1");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, contacts(activity).size());
	}

	@Test
	public void clearAsksThenRemovesOnlyFans() throws Exception {
		MainActivity activity = start();
		activity.insertContacts("Alice", "13700000001");
		activity.insertContacts("FansPrecious_1", "13800010001");
		activity.insertContacts("FansPrecious_2", "13800010002");
		activity.findViewById(R.id.clear_Data).performClick();
		Dialog question = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.make_sure_cleanup),
				((TextView) question.findViewById(R.id.dialog_message)).getText().toString());
		// button2 cancels: the dialog closes and all three contacts stay.
		question.findViewById(R.id.dialog_button2).performClick();
		assertFalse(question.isShowing());
		assertEquals(3, contacts(activity).size());

		activity.findViewById(R.id.clear_Data).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		// Confirming opens a progress dialog, which closes once the removal is done.
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		// Both fan contacts go and the other one stays.
		assertEquals(List.of("Alice 13700000001"), contacts(activity));
	}
}
