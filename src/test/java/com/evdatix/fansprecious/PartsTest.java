/*
 * Exercises app parts that other code calls: the check-in dialog, the tappable image view, the
 * ConnectUtils HTTP helpers and ApiClientUtil, each built on a MainActivity returned by start().
 * The two network tests send their requests to a local echo server. It replies with the method,
 * the query, the body and whether the sign and DeviceId headers matched, so each assertion checks
 * what the client sent and whether it kept the reply intact. Each network test stops its server
 * once its assertions pass.
 */
package com.evdatix.fansprecious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.util.AttributeSet;
import android.view.View;

import com.evdatix.utils.ApiClientUtil;
import com.evdatix.utils.ConnectUtils;
import com.evdatix.utils.MD5Utils;
import com.evdatix.view.CheckInDialog;
import com.evdatix.view.ClickImageView;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;

/** The parts the app holds for callers. */
public class PartsTest extends AppTest {

	@Test
	public void checkInDialogCloseReachesListenerAndKeysPickImages() {
		MainActivity activity = start();
		List<View> clicked = new ArrayList<View>();
		CheckInDialog dialog = new CheckInDialog(activity, R.style.Mydialog, clicked::add);
		dialog.show();
		dialog.findViewById(R.id.checkin_close_bt).performClick();
		// The dialog hands the clicked view to the listener, so the first recorded view must carry
		// the close button's id.
		assertEquals(R.id.checkin_close_bt, clicked.get(0).getId());
		int[] images = { R.drawable.icon_checkin_one, R.drawable.icon_checkin_two, R.drawable.icon_checkin_three,
				R.drawable.icon_checkin_four, R.drawable.icon_checkin_all };
		// Keys 1 to 5 pick the images in array order through key - 1; for example, key 3 reads
		// images[2], icon_checkin_three.
		for (int key = 1; key <= 5; key++) {
			dialog.checkInContral(key);
			// Robolectric's drawable shadow reports the resource id the drawable was created from,
			// which identifies the image shown.
			assertEquals(images[key - 1], shadowOf(dialog.checkin_img.getDrawable()).getCreatedFromResId());
		}
		// A key past 5 must still show the all-days image, the same one key 5 shows.
		dialog.checkInContral(6);
		assertEquals(R.drawable.icon_checkin_all, shadowOf(dialog.checkin_img.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void clickImageViewTapInvites() {
		// A one-element array lets the lambda count taps, since a captured local must be
		// effectively final.
		int[] invites = { 0 };
		MainActivity activity = start();
		ClickImageView view = new ClickImageView(activity, () -> invites[0]++);
		touch(view);
		assertEquals(1, invites[0]);
		// Made from a layout, it has no listener: a tap only darkens and clears.
		ClickImageView fromLayout = new ClickImageView(activity, (AttributeSet) null);
		touch(fromLayout);
		// A null filter proves the darkening was removed again after the touch.
		assertNull(fromLayout.getColorFilter());
	}

	/** A server that answers what it was sent, and an image for paths ending in .png. */
	private static HttpServer echo(MainActivity activity) throws Exception {
		// Port 0 lets the system pick a free port, which the tests read back through
		// getAddress().getPort().
		HttpServer echo = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		echo.createContext("/", exchange -> {
			String ts = exchange.getRequestHeaders().getFirst("ts");
			// signed is true only when the sign header equals the MD5 of the fixed prefix plus the
			// ts header and a DeviceId header is present.
			boolean signed = MD5Utils.toMd5("KYWAndroid_YOUR_SIGN_SECRET-" + ts)
					.equals(exchange.getRequestHeaders().getFirst("sign"))
					&& exchange.getRequestHeaders().getFirst("DeviceId") != null;
			byte[] answer;
			// Paths ending in .png get the bytes of a real drawable, so getServerBitmap has an
			// image it can decode.
			if (exchange.getRequestURI().getPath().endsWith(".png")) {
				InputStream png = activity.getResources().openRawResource(R.drawable.hong);
				answer = png.readAllBytes();
			} else {
				// The reply has the form "METHOD query body signed". getQuery() gives null when
				// there is no query, and a GET has an empty body, which leaves two spaces before
				// the flag.
				answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " " + signed)
						.getBytes(StandardCharsets.UTF_8);
			}
			// The content type names no charset, so the clients must decode the reply as UTF-8
			// without being told.
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		echo.start();
		return echo;
	}

	/** Answers without a charset, and Chinese text longer than one 1024-byte read, both ways. */
	@Test
	public void connectUtilsPostAndDeleteKeepTextAndBitmap() throws Exception {
		MainActivity activity = start();
		HttpServer echo = echo(activity);
		String url = "http://localhost:" + echo.getAddress().getPort() + "/";
		// 1,200 characters of three bytes each in UTF-8 make 3,600 bytes, so the name spans
		// several 1024-byte reads and a split character would show up as a mismatch.
		String json = "{\"Nick\":\"" + "粉丝宝".repeat(400) + "\"}";
		// The URL has no query string, so the echo reports null; true means each helper set a
		// valid sign and DeviceId.
		assertEquals("POST null " + json + " true", ConnectUtils.getResponceString(activity, url, "POST", json));
		assertEquals("POST null " + json + " true", ConnectUtils.getResponceString1(activity, url, "POST", json));
		assertEquals("POST null " + json + " true", ConnectUtils.getResponceString2(activity, url, "POST", json));
		assertEquals("DELETE null " + json + " true", ConnectUtils.deleteRequest(activity, url + "Fans", json));
		assertNotNull(ConnectUtils.getServerBitmap(activity, url + "a.png"));
		echo.stop(0);
	}

	@Test
	public void apiClientUtilSignedWithAndWithoutParams() throws Exception {
		MainActivity activity = start();
		HttpServer echo = echo(activity);
		// The URL already carries a=1, so the test shows how extra params are merged into an
		// existing query.
		String url = "http://localhost:" + echo.getAddress().getPort() + "/x?a=1";
		AjaxParams params = new AjaxParams();
		params.put("userId", "7");
		List<String> answers = new ArrayList<String>();
		AjaxCallBack<Object> back = new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				answers.add(t.toString());
			}
		};
		ApiClientUtil api = new ApiClientUtil();
		api.Get(activity, url, back);
		// Each call waits for its answer before the next is sent, so the list order matches the
		// call order.
		await(() -> answers.size() == 1);
		api.Get(activity, url, params, back);
		await(() -> answers.size() == 2);
		api.Post(activity, url, back);
		await(() -> answers.size() == 3);
		api.Post(activity, url, params, back);
		await(() -> answers.size() == 4);
		api.myPost(activity, url, params, back);
		await(() -> answers.size() == 5);
		// GET with params appends &userId=7 to a=1, while POST sends userId=7 as the body and
		// keeps the query a=1. Calls without a body leave two spaces, and every request must be
		// signed.
		assertEquals(List.of("GET a=1  true", "GET a=1&userId=7  true", "POST a=1  true", "POST a=1 userId=7 true",
				"POST a=1 userId=7 true"), answers);
		echo.stop(0);
	}
}
