package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.jalsanor.base.App;
import com.jalsanor.bean.Config;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.manager.ConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The foundation of the newer screens (#10): their configuration from the same web service, the one
 * application class of both generations, and the event bus that all the scrambled names share.
 */
public class NewGenerationFoundationTest extends WebServiceTestBase {

	@Test
	public void configOfTheNewerScreensNamesTheOperationsOfTheWebService() {
		Config config = ConfigManager.getInstance().fetchConfig().blockingFirst();

		assertEquals(server.getBaseUrl() + "/patient_login", config.getLogin());
		assertEquals(server.getBaseUrl() + "/patient_message_new", config.getUpdateMessage());
	}

	@Test
	public void appIsInTheBackgroundWhileNoActivityIsStarted() {
		App app = (App) RuntimeEnvironment.getApplication();
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		assertFalse(app.isInBackground());

		controller.pause().stop();
		assertTrue(app.isInBackground());
	}

	@Test
	public void everyNameOfTheBusHandsOutTheSameEventOfAKey() {
		MutableLiveData<Boolean> state = LiveEventBus.get().with("bluetooth_state", Boolean.class);
		LiveEventBus.getInstance().with("bluetooth_state", Boolean.class).setValue(true);

		assertEquals(Boolean.TRUE, state.getValue());
	}
}
