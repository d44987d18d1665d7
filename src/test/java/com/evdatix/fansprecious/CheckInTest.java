/*
 * Drives the check-in page against the test server: a freshly logged-in user opens it from the
 * main screen, sees the rule, the not-checked-in state and a Monday-to-Sunday week, checks in by
 * tapping the header, then reopens the page the same day. Helpers read row and view text, and the
 * resource a view's background was made from.
 */
package com.evdatix.fansprecious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatix.utils.DatasUtil;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The check-in page, and checking in. */
public class CheckInTest extends AppTest {

	private static CheckInRecordActivity open(MainActivity main) {
		main.findViewById(R.id.checkin_bt).performClick();
		// Under Robolectric the click only records an intent, so the page is built from it by
		// hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(CheckInRecordActivity.class, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(CheckInRecordActivity page, int id) {
		return text(page.getWindow().getDecorView(), id);
	}

	/** The week's rows as the list shows them: weekday, date, reward. */
	private static String[] rows(CheckInRecordActivity page) {
		ListView list = page.findViewById(R.id.checkIn_listView);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Rows are built straight from the adapter with no recycled view, so every row is read
			// whatever the list has laid out.
			View row = list.getAdapter().getView(i, null, list);
			rows[i] = text(row, R.id.checkIn_record_time1) + " " + text(row, R.id.checkIn_record_time2) + " "
					+ text(row, R.id.checkIn_record_raward);
		}
		return rows;
	}

	private static int background(View view) {
		// Robolectric records the resource id a drawable was created from, which tells the two
		// header images apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void pageShowsRuleStateAndWeekThenChecksIn() throws Exception {
		String phone = newPhone();
		MainActivity main = loginAs(phone);
		CheckInRecordActivity page = open(main);
		View header = page.findViewById(R.id.checkIn_record_title_bg);
		ListView list = page.findViewById(R.id.checkIn_listView);
		// The page's data arrives on other threads; waiting for both the adapter and the base
		// points reading 5 means its load has finished.
		await(() -> list.getAdapter() != null && text(page, R.id.top_basePoints).equals("5"));
		assertEquals(page.getString(R.string.chekIn_record_all_reward1), text(page, R.id.checkIn_Allreward));
		assertEquals(R.drawable.weiqiandao_checkin_record, background(header));
		LocalDate today = LocalDate.now();
		// getValue gives Monday 1 through Sunday 7, so stepping back value minus one days reaches
		// this week's Monday; on a Wednesday, 3, it goes back two days.
		LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
		String[] week = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		String[] rows = rows(page);
		assertEquals(7, rows.length);
		for (int i = 0; i < 7; i++) {
			assertEquals(week[i] + " " + monday.plusDays(i) + " 未签到", rows[i]);
		}

		header.performClick();
		await(() -> text(page, R.id.checkIn_Allreward).equals("已连续签到1天,已领取5积分") && rows(page).length == 7);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.yiqiandao_checkin_recrod, background(header));
		assertFalse(header.isClickable());
		// The stored coins must match the server's balance after the reward.
		assertEquals(server.user(phone).coins, DatasUtil.getCoins(page));
		// Today's row index is its weekday value minus one, the same offset the week array uses.
		int todayRow = today.getDayOfWeek().getValue() - 1;
		assertEquals(week[todayRow] + " " + today + " 已获取签到奖励5积分", rows(page)[todayRow]);

		page.findViewById(R.id.checkIn_record_lb).performClick();
		assertTrue(page.isFinishing());

		// Reopened the same day: checked in, and the header takes no tap.
		ShadowToast.reset();
		CheckInRecordActivity again = open(main);
		View againHeader = again.findViewById(R.id.checkIn_record_title_bg);
		await(() -> text(again, R.id.checkIn_Allreward).equals("已连续签到1天,已领取5积分"));
		assertFalse(againHeader.isClickable());
		assertEquals(R.drawable.yiqiandao_checkin_recrod, background(againHeader));
		touch(againHeader);
		// The sleep and idle give any handler a touch might start time to post a toast; none must
		// appear.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
