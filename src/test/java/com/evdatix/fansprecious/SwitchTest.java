/*
 * Tests the add-fans switch label. Each tap must change the server's flag and the label together,
 * and a refresh must not bring the old label back. When the server refuses, a failure toast
 * appears and the label stays as it was.
 */
package com.evdatix.fansprecious;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The add-fans switch. */
public class SwitchTest extends AppTest {

	@Test
	public void eachTapFlipsServerAndScreenAndOutlastsRefresh() throws Exception {
		String phone = newPhone();
		MainActivity activity = loginAs(phone);
		TextView state = activity.findViewById(R.id.addfans_state);
		assertEquals("加粉中", state.getText().toString());
		state.performClick();
		await(() -> state.getText().toString().equals("暂停中"));
		assertEquals(false, server.user(phone).addFans);
		activity.findViewById(R.id.title_rb).performClick();
		// Running the main looper for two seconds lets any delayed refresh work finish before the
		// label is checked again.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("暂停中", state.getText().toString());
		state.performClick();
		await(() -> state.getText().toString().equals("加粉中"));
		assertEquals(true, server.user(phone).addFans);
	}

	@Test
	public void refusalKeepsState() throws Exception {
		MainActivity activity = loginAs(newPhone());
		// A user the server does not know.
		activity.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putInt("Id", 1).commit();
		// A new activity is started so that it reads the changed Id from the preferences.
		activity = start();
		TextView state = activity.findViewById(R.id.addfans_state);
		state.performClick();
		awaitToast("状态修改失败，请稍后再试！");
		// The label keeps its starting text because the refused change must not be shown.
		assertEquals("加粉中", state.getText().toString());
	}
}
