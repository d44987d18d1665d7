/*
 * Checks MainActivity's first screen in both login states. Logged out, the login area shows and
 * the user area is gone. Logged in, it shows the phone, the switch label and the coin count the
 * server holds for that phone, even when the local copy differs.
 */
package com.evdatix.fansprecious;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** The start, logged out and logged in. */
public class StartTest extends AppTest {

	@Test
	public void loggedOutShowsLoginArea() {
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.user_information_layout).getVisibility());
	}

	@Test
	public void loggedInShowsPhoneStateAndServerCoins() throws Exception {
		String phone = newPhone();
		loginAs(phone);
		// The stored coins are stale; the start reads the server's.
		start().getSharedPreferences("User", Context.MODE_PRIVATE).edit().putInt("Coins", 99).commit();
		MainActivity activity = start();
		TextView coins = activity.findViewById(R.id.fans_num_text);
		// The count arrives asynchronously, so the test waits for text built from the server's
		// current coins.
		await(() -> coins.getText().toString().equals("您还有" + server.user(phone).coins + "个加粉名额"));
		assertEquals(View.GONE, activity.findViewById(R.id.login_layout).getVisibility());
		assertEquals(phone, ((TextView) activity.findViewById(R.id.user_phone)).getText().toString());
		assertEquals("加粉中", ((TextView) activity.findViewById(R.id.addfans_state)).getText().toString());
	}
}
