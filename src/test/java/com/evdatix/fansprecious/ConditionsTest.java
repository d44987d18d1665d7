/*
 * Exercises the sex-and-area conditions dialog: each missing choice blocks confirm with its own
 * toast, province and city are picked from popups filled from the area asset, and confirming
 * writes the summary text and numeric ids onto the main activity. A second test checks that both
 * popups open above their anchor with their full measured height.
 */
package com.evdatix.fansprecious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatix.utils.getProvinceData;
import com.evdatix.view.CityPopup;
import com.evdatix.view.ProvincePopup;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sex and area of the fans wanted. */
public class ConditionsTest extends AppTest {

	private static PopupWindow popup() {
		// Each step reads whichever popup was shown last.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks row position of the list in the popup just shown. */
	private static void pick(int listId, int position) {
		ListView list = popup().getContentView().findViewById(listId);
		// Item views must exist before Robolectric can click one, so the list is populated first.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		// Idling lets whatever the item click posts to the main thread run before the caller reads
		// the dialog.
		ShadowLooper.idleMainLooper();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void sure(Dialog dialog, String toast) {
		dialog.findViewById(R.id.sex_area_make_sure).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void provinceCitySexThenSureAndClose() {
		MainActivity activity = start();
		touch(activity.findViewById(R.id.sex_area_bt));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sex_area_city_bt).performClick();
		// City before province is refused at its button, and confirm names the first choice still
		// missing.
		assertEquals("请先选择省份！", ShadowToast.getTextOfLatestToast());
		sure(dialog, "请设置省份信息！");

		dialog.findViewById(R.id.sex_area_province_bt).performClick();
		ListView provinces = popup().getContentView().findViewById(R.id.regional_province_listView);
		// 31 provinces come from the asset; index 18 is the one whose name is checked just below.
		assertEquals(31, provinces.getAdapter().getCount());
		pick(R.id.regional_province_listView, 18);
		assertEquals("广东省", text(dialog, R.id.sex_area_province));
		sure(dialog, "请设置城市信息！");

		dialog.findViewById(R.id.sex_area_city_bt).performClick();
		ListView cities = popup().getContentView().findViewById(R.id.popup_city_listView);
		// The picked province's city list has 21 entries; row 2 is the one checked below.
		assertEquals(21, cities.getAdapter().getCount());
		pick(R.id.popup_city_listView, 2);
		assertEquals("深圳市", text(dialog, R.id.sex_area_city));
		sure(dialog, "请设置性别信息！");

		dialog.findViewById(R.id.sex_selecte_bt).performClick();
		popup().getContentView().findViewById(R.id.sex_woman_bt).performClick();
		assertEquals("女", text(dialog, R.id.sex_text));
		dialog.findViewById(R.id.sex_area_make_sure).performClick();
		assertFalse(dialog.isShowing());
		TextView results = activity.findViewById(R.id.sex_area_results);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals("设置条件(地区:广东省深圳市，性别:女)", results.getText().toString());
		// The city id is the picked city's code read as a number, and the chosen sex gives id 2.
		assertEquals(440300, activity.cityId);
		assertEquals(2, activity.sexId);

		touch(activity.findViewById(R.id.sex_area_bt));
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.sex_area_close_bt).performClick();
		assertFalse(again.isShowing());
	}

	/** Where the popup shown above anchor begins: its full height above the anchor's top. */
	private static void assertAbove(PopupWindow popup, View anchor) {
		int[] at = new int[2];
		anchor.getLocationOnScreen(at);
		View content = popup.getContentView();
		// UNSPECIFIED measurement gives the content's natural height, the whole list with every
		// row.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue(content.getMeasuredHeight() > 0);
		// The y of the popup's root window params is where it begins: the anchor's screen top
		// minus the content height.
		assertEquals(at[1] - content.getMeasuredHeight(),
				((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).y);
	}

	@Test
	public void popupsShownAboveEndAtAnchorWithAllRows() throws Exception {
		MainActivity activity = start();
		View anchor = activity.findViewById(R.id.add_bt);
		// The popups are built straight from asset data with null listeners, so only their
		// placement is tested.
		JSONArray data = getProvinceData.getData(getProvinceData.getJsonObject("area2.json", activity));
		ProvincePopup provinces = new ProvincePopup(activity, getProvinceData.getProvincesList(data), null);
		provinces.showUpPop(anchor);
		assertAbove(provinces, anchor);
		// Index 18 gives the same city list the first test picks from.
		CityPopup cities = new CityPopup(activity, getProvinceData.getCityList(data, 18), null);
		cities.showUpPop(anchor);
		assertAbove(cities, anchor);
	}
}
