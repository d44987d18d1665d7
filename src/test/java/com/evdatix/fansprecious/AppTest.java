package com.evdatix.fansprecious;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatix.stubs.ContactsProviderStub;
import com.evdatix.stubs.FansServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The host's part for every test: the server and contacts stand-ins, and a user's hands. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so numbers stay distinct across every test class in the run.
	 */
	private static int phones;
	protected FansServer server;

	@Before
	public void host() throws Exception {
		server = FansServer.start();
		// Sends the app's contact reads and writes to the stub.
		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
	}

	/** A mobile number no test has used yet: the server keeps its users for the whole run. */
	protected static String newPhone() {
		// The first call gives "13900000001". %04d covers 9999 numbers; after that the number
		// grows past 11 digits.
		return String.format("1390000%04d", ++phones);
	}

	protected static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main thread until done holds: the server answers on other threads. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds.
		for (int i = 0; i < 1000; i++) {
			// Idles first so callbacks posted from server threads run before the check.
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	protected static void awaitToast(String text) throws InterruptedException {
		// Only the latest toast counts; one replaced before the check is missed.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A finger's press and release, for views that listen to touches. */
	protected static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// performClick skips touch listeners, so a real down and up are sent at (1,1), inside the
		// view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	protected static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/** Opens the login dialog and asks for a code for phone. */
	protected Dialog requestCode(MainActivity activity, String phone) throws InterruptedException {
		// Returns without waiting for the server's answer.
		activity.findViewById(R.id.login_lbt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.login_phone, phone);
		dialog.findViewById(R.id.login_get_check_num).performClick();
		return dialog;
	}

	protected static String codeButton(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.login_get_check_num)).getText().toString();
	}

	/** Logs in through the login dialog with the code the server sends. */
	protected MainActivity loginAs(String phone) throws InterruptedException {
		MainActivity activity = start();
		Dialog dialog = requestCode(activity, phone);
		// Waits for the countdown before reading the code the server holds.
		await(() -> codeButton(dialog).endsWith("秒后可重发"));
		type(dialog, R.id.login_psw, server.code(phone));
		ShadowLooper.idleMainLooper();
		dialog.findViewById(R.id.login_bt).performClick();
		// The dialog closes once the login succeeds.
		await(() -> !dialog.isShowing());
		return activity;
	}
}
