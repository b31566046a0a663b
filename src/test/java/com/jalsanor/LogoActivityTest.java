package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	/** The start shows the version and, with no web service answering, goes on to the login screen. */
	@Test
	public void startShowsVersionAndFallsBackToLoginWhenNoServiceAnswers() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		JalsaNorData.gPatientServiceProxy.setBaseUrl("http://127.0.0.1:" + closedPort);

		// Android creates the manifest's content providers when the process starts.
		Robolectric.setupContentProvider(CardioProvider.class, CardioProvider.AUTHORITIES);
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();

		assertEquals(BuildConfig.VERSION_NAME, ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull("LogoActivity started no next screen", next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
