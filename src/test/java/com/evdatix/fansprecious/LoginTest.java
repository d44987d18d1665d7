/*
 * Covers getting a verification code and logging in with it: the code button's countdown, the
 * input, network and server checks before a code is sent, a successful login's stored state and
 * layout switch, and each refusal at the login button.
 */
package com.evdatix.fansprecious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.evdatix.utils.DatasUtil;
import com.evdatix.utils.TimeCountUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A code from the server, and logging in with it. */
public class LoginTest extends AppTest {

	@Test
	public void codeArrivesAndButtonCountsDown() throws Exception {
		String phone = newPhone();
		Dialog dialog = requestCode(start(), phone);
		// The button shows the countdown once the server has answered.
		await(() -> codeButton(dialog).equals("60秒后可重发"));
		assertTrue(server.code(phone).matches("\\d{6}"));
		// Idling 61 simulated seconds runs the whole 60-second countdown, after which the button
		// offers a new request.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals("重新获取", codeButton(dialog));
		// Made without a button, the timer runs out on nothing.
		new TimeCountUtil(2000, 1000).start();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	@Test
	public void codeRequestChecksAndRefusal() throws Exception {
		MainActivity activity = start();
		// Each bad input toasts at once, without waiting for the server.
		requestCode(activity, "");
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		requestCode(activity, "12345678901");
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		String phone = newPhone();
		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected network is kept so it can be restored below.
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network the app toasts and never reaches the server, so no code exists
		// for the number.
		shadowOf(network).setActiveNetworkInfo(null);
		requestCode(activity, phone);
		assertEquals("网络链接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertNull(server.code(phone));
		// The app's rule lets any 1[3-9] number through; the server knows the segments in use.
		shadowOf(network).setActiveNetworkInfo(connected);
		requestCode(activity, "14012345678");
		// This number passes the app's pattern, so the refusal toast comes from the server's reply
		// and is awaited.
		awaitToast("手机号码不是有效的大陆手机号");
	}

	@Test
	public void rightCodeLogsIn() throws Exception {
		String phone = newPhone();
		MainActivity activity = loginAs(phone);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(DatasUtil.isLogin(activity));
		// The stored user id must equal the id the server gave this phone.
		assertEquals(server.user(phone).id, DatasUtil.getUserInfoInt(activity, "Id"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.user_information_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.login_layout).getVisibility());
	}

	@Test
	public void loginChecksAndRefusal() throws Exception {
		MainActivity activity = start();
		String phone = newPhone();
		activity.findViewById(R.id.login_lbt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View login = dialog.findViewById(R.id.login_bt);
		// Presses are checked in turn: empty phone, bad format, then a missing code.
		login.performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.login_phone, "1390000");
		login.performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.login_phone, phone);
		login.performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.login_get_check_num).performClick();
		await(() -> codeButton(dialog).endsWith("秒后可重发"));
		String code = server.code(phone);
		// Any six digits other than the real code will do; choosing between two fixed ones
		// guarantees a mismatch.
		type(dialog, R.id.login_psw, code.equals("000000") ? "111111" : "000000");
		login.performClick();
		// The wrong code is refused in the app, with no server round trip, since the toast is read
		// at once.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The code of one number, typed with another: the server refuses it.
		type(dialog, R.id.login_phone, newPhone());
		type(dialog, R.id.login_psw, code);
		login.performClick();
		// This refusal comes back from the server, so the toast is awaited.
		awaitToast("登陆失败，请重试");
		assertFalse(DatasUtil.isLogin(activity));
		dialog.findViewById(R.id.login_close_bt).performClick();
		assertFalse(dialog.isShowing());
	}
}
