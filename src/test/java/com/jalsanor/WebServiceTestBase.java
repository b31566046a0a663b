package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.data.Update;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.stub.BleDeviceStub;
import com.jalsanor.stub.WebServiceStub;

import bluetooth4.bluetooth4Contorl;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared setup of the tests that run against the web-service stand-in: a fresh stand-in with the
 * proxy pointed at it, the content provider Android would create at process start, and the app's
 * static session state cleared (Robolectric keeps the app's static fields between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebServiceTestBase {

	protected WebServiceStub server;

	@Before
	public void startServer() throws Exception {
		server = WebServiceStub.start();
		JalsaNorData.gPatientServiceProxy.setBaseUrl(server.getBaseUrl());
		JalsaNorData.gPatientServiceProxy.setToken(null);
		JalsaNorData.gPatientServiceProxy.setUserId(null);
		JalsaNorData.gAutoLoginAccount = null;
		JalsaNorData.userId = null;
		JalsaNorData.gConfigModel = null;
		JalsaNorData.gDictList.clear();
		MainActivity.gMainActivityHandler = null;
		forgetClicks();
		Robolectric.setupContentProvider(CardioProvider.class, CardioProvider.AUTHORITIES);
	}

	@After
	public void stopServer() throws InterruptedException {
		stopUploader();
		server.stop();
	}

	/**
	 * Ends the background uploader that the home screen starts (com.data.Update, one thread for
	 * the process), which would otherwise go on polling in later tests: with its flag down it
	 * stops at its next check, which interrupting its sleeps brings on.
	 */
	private static void stopUploader() throws InterruptedException {
		Update.gstartThreadUp = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			while (t.getClass().getEnclosingClass() == Update.class && t.isAlive()) {
				t.interrupt();
				t.join(50);
			}
		}
		Update.gboolborsam = false;
	}

	/** Runs the launcher until it starts its next screen; returns that screen's intent. */
	protected Intent start() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		return nextStarted(logo);
	}

	/** Runs the launcher on to the login screen and returns it. */
	protected LoginActivity startToLogin() {
		Intent next = start();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	/**
	 * Logs the account in through the login screen, as a user does, and builds the home screen
	 * the log-in starts; returns it once the log-in has taken the user.
	 */
	protected MainActivity logInToHome(String account, String password) {
		LoginActivity login = startToLogin();
		((EditText) login.findViewById(R.id.user_name)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		touch(login.findViewById(R.id.login));
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		waitFor("the log-in", () -> JalsaNorData.userId != null);
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Waits (up to 10 s, running the main looper) for the activity to start another one. */
	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor("a screen started by " + activity.getClass().getSimpleName(),
				() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits (up to 10 s) until the condition holds, running the main looper meanwhile. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * A finger put down on the view (the old screens act in touch listeners), after a pause longer
	 * than the screens' guard against double clicks.
	 */
	protected static void touch(View view) {
		forgetClicks();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A click on the view, after a pause as in touch(). */
	protected static void click(View view) {
		forgetClicks();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clears the times of the last clicks that IsBoolean.isFastDoubleClick keeps. */
	private static void forgetClicks() {
		try {
			Field clicks = IsBoolean.class.getDeclaredField("mMapClickTime");
			clicks.setAccessible(true);
			((Map<?, ?>) clicks.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Fetches /config as the start does, for tests that open a screen directly. */
	protected void configured() throws Exception {
		JalsaNorData.gConfigModel = JalsaNorData.gPatientServiceProxy.getConfig("1", JalsaNorData.appId);
	}

	/** The password saved on this device for the account, or null when it is not saved. */
	protected static String savedPassword(String account) {
		try (Cursor c = new CardioProvider().query(CardioProvider.ACCOUNT_URI, new String[] { "password" }, "user = ?",
				new String[] { account }, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Saves an account on this device as a log-in does. */
	protected static void saveAccount(String account, String password) {
		ContentValues values = new ContentValues();
		values.put("user", account);
		values.put("password", password);
		new CardioProvider().insert("account", null, values);
	}

	/**
	 * Saves a measurement of style JalsaNorData.gStyle for the logged-in account through the
	 * insert the BLE collector makes when a measurement is complete; returns the row id.
	 */
	protected static int saveMeasurement(byte[] data) throws Exception {
		bluetooth4Contorl collector = Robolectric.buildActivity(bluetooth4Contorl.class).get();
		Method insert = bluetooth4Contorl.class.getDeclaredMethod("DataInsert", byte[].class);
		insert.setAccessible(true);
		return (Integer) insert.invoke(collector, data);
	}

	/** A 1-lead record as the recorder sends it (16-bit samples at 200 Hz): its trace at bpm beats a minute. */
	protected static byte[] recording(int seconds, int bpm) {
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		BleDeviceStub.singleLead(seconds, bpm).forEach(record::writeBytes);
		return record.toByteArray();
	}

	/**
	 * Waits until the view with the id in the list's row shows the text: data binding sets the
	 * row's views at the frame after the adapter hands the row its item.
	 */
	protected static void waitForRowText(RecyclerView list, int row, int id, CharSequence text) {
		waitFor(text + " in row " + row, () -> {
			RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
			// until the items come, the row may be the list's empty view
			TextView view = holder == null ? null : holder.itemView.findViewById(id);
			return view != null && text.toString().equals(String.valueOf(view.getText()));
		});
	}
}
