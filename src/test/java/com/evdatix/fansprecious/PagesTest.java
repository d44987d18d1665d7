/*
 * Checks the help page links, invite sharing, refreshing the main screen by button and by pull,
 * and exiting with two back presses. Help pages are opened from the intents the main screen
 * records, and their WebView's last load is inspected for the URL and signed headers.
 */
package com.evdatix.fansprecious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdatix.connects.ServerPort;
import com.evdatix.utils.DatasUtil;
import com.evdatix.utils.MD5Utils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Help, invite, refresh and exit. */
public class PagesTest extends AppTest {

	@Test
	public void helpLoadsSignedPageAtEachQuestion() {
		MainActivity activity = start();
		int[] rows = { R.id.help_bt, R.id.question_one_bt, R.id.question_two_bt, R.id.question_three_bt,
				R.id.question_four_bt };
		// Each question button opens help at its own anchor; the help button opens it without one.
		String[] points = { "", "#oneScroll", "#twoScroll", "#threeScroll", "#fourScroll" };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
			WebView web = help.findViewById(R.id.help_webview);
			assertEquals(ServerPort.HELP + points[i], shadowOf(web).getLastLoadedUrl());
			Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
			assertEquals("KYWAndroid", headers.get("AppId"));
			// sign is the MD5 of a fixed prefix joined by a dash to the ts header, so it changes
			// with each timestamp.
			assertEquals(MD5Utils.toMd5("KYWAndroid_YOUR_SIGN_SECRET-" + headers.get("ts")), headers.get("sign"));
			// One DeviceId, made on first use and kept.
			assertEquals(DatasUtil.getAPPIDFromShare(activity), headers.get("DeviceId"));
			// 32 characters is a UUID with its dashes removed.
			assertEquals(32, headers.get("DeviceId").length());
			assertEquals("true", headers.get("debug"));
			// The title's back control finishes the help page before the next button is tried.
			help.findViewById(R.id.help_title_lb).performClick();
			assertTrue(help.isFinishing());
		}
	}

	@Test
	public void inviteOpensShare() {
		MainActivity activity = start();
		touch(activity.findViewById(R.id.invate_bt));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Sharing goes through a chooser wrapping a SEND intent, whose text is empty here.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void refreshButtonAndPullClearConditionsAndRereadUser() throws Exception {
		String phone = newPhone();
		MainActivity activity = loginAs(phone);
		TextView results = activity.findViewById(R.id.sex_area_results);
		TextView coins = activity.findViewById(R.id.fans_num_text);
		for (int round = 0; round < 2; round++) {
			// Each round sets stale conditions and a new server balance, so the refresh can be
			// seen to clear one and reread the other.
			results.setVisibility(View.VISIBLE);
			activity.cityId = 440300;
			server.user(phone).coins = 3 + round;
			if (round == 0) {
				// Round 0 uses the title button, round 1 a pull-down gesture.
				activity.findViewById(R.id.title_rb).performClick();
			} else {
				View page = activity.findViewById(R.id.my_refresh_layout);
				long now = SystemClock.uptimeMillis();
				page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
				// Forty moves, 20 pixels apart, drag from y 10 down to 800 before release.
				for (int y = 20; y <= 800; y += 20) {
					page.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
				}
				page.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, 100, 800, 0));
				// Robolectric draws no frames: end the spinner's animation as the last frame would.
				Method end = View.class.getDeclaredMethod("onAnimationEnd");
				end.setAccessible(true);
				// Child 1 is the spinner view, and onAnimationEnd is not public, so it is called
				// by reflection.
				end.invoke(((ViewGroup) page).getChildAt(1));
			}
			// Two simulated seconds let delayed refresh steps run before waiting on the server's
			// answer.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			String expected = "您还有" + (3 + round) + "个加粉名额";
			await(() -> coins.getText().toString().equals(expected));
			assertEquals(View.GONE, results.getVisibility());
			// A refresh resets the city id to -1, the no-condition value.
			assertEquals(-1, activity.cityId);
		}
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		MainActivity activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Sleeping past two real seconds makes the next press count as a first press again.
		Thread.sleep(2100);
		ShadowToast.reset();
		activity.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A press within two seconds of the last finishes the activity.
		activity.dispatchKeyEvent(back);
		assertTrue(activity.isFinishing());
	}
}
