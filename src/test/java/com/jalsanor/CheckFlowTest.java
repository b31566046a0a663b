package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.check.finish.CheckFinishActivity;
import com.jalsanor.ui.check.ing.CheckingHolterSevice;
import com.jalsanor.ui.home.check.CheckItem;

import com.torvovik.device.TorvovikDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The check flow (#13) as far as it is in the build.
 */
public class CheckFlowTest extends WebServiceTestBase {

	/**
	 * A Holter check keeps running in the foreground, its notification naming the check item the
	 * intent carried.
	 */
	@Test
	public void holterServiceRunsInTheForegroundForItsCheckItem() {
		Application app = RuntimeEnvironment.getApplication();
		CheckingHolterSevice.startChecking(app, CheckItem.forType(9));
		Intent intent = shadowOf(app).getNextStartedService();
		CheckingHolterSevice service = Robolectric.buildService(CheckingHolterSevice.class, intent).create().startCommand(0, 1).get();
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("Multi-lead Holter check running in the background",
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("CHECKING_CHANNEL", notification.getChannelId());
	}

	/** A check ends on the finish page, which names the check and the device; Done closes it. */
	@Test
	public void checkEndsOnTheFinishPage() {
		Activity checking = Robolectric.buildActivity(Activity.class).setup().get();
		CheckFinishActivity.start(checking, TorvovikDevice.fromName("JalsaNor UN"), CheckItem.forType(1), new LocalRecord());
		CheckFinishActivity page = Robolectric.buildActivity(CheckFinishActivity.class, nextStarted(checking)).setup().get();
		waitFor("the page", () -> page.findViewById(R.id.finishButton).hasOnClickListeners());
		assertEquals("Arrhythmia check finished", String.valueOf(page.getSupportActionBar().getTitle()));
		assertEquals("JalsaNor UN", ((TextView) page.findViewById(R.id.deviceName)).getText().toString());
		click(page.findViewById(R.id.finishButton));
		assertTrue(page.isFinishing());
	}
}
