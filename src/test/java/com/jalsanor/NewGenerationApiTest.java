package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.data.JalsaNorData;
import com.jalsanor.bean.NewMessageResult;
import com.jalsanor.bean.ReportDetailBean;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.network.HttpStatus;
import com.jalsanor.widget.IndicatorCard;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The network layer of the newer screens: ConfigManager's API on the same web service and
 * session as the older screens, handing on to the older proxy where it has the operation.
 */
public class NewGenerationApiTest extends WebServiceTestBase {

	private void configure() {
		ConfigManager.getInstance().setConfig(ConfigManager.getInstance().fetchConfig().blockingFirst());
	}

	@Test
	public void signUpIsHandedOnToTheOlderProxyOnTheNewerConfig() throws Exception {
		configure();

		ConfigManager.getApi().register("ann@example.org", "secret1").blockingFirst();

		assertNotNull(server.account("ann@example.org"));
		assertEquals(0, JalsaNorData.gPatientServiceProxy.login("ann@example.org", "secret1").getCode());
	}

	@Test
	public void bindingTheDoctorIsSignedWithTheSessionOfTheOlderLogIn() {
		server.addAccount("ann@example.org", "secret1");
		long oid = server.addOrganization("Heart Centre", "cardiology", 3, "5.00");
		logInToHome("ann@example.org", "secret1");
		configure();

		assertNull(ConfigManager.getApi().bindDoctor(String.valueOf(oid)).blockingFirst().getEntity());

		assertEquals(oid, server.account("ann@example.org").get("oid"));
	}

	@Test
	public void newMessagesAreCountedAfterTheStoredTimeInMilliseconds() {
		server.addAccount("ann@example.org", "secret1");
		logInToHome("ann@example.org", "secret1");
		configure();
		long before = System.currentTimeMillis() - 60000;
		long id = server.addMessage("ann@example.org", 0, "message_type_system", "Heart Centre");

		NewMessageResult result = ConfigManager.getInstance().getNewMessages(before).blockingFirst().getEntity();

		assertEquals(1, result.getCount());
		assertEquals(server.message("ann@example.org", id).get("created"), result.getUpdate_time());
	}

	/** Each record's heart rate, from its samples, in the colour of its stop light: green at 60, yellow at 120. */
	@Test
	public void reportDetailsOfARecordShowTheirMeasuresOnTheIndicatorCard() {
		server.addAccount("ann@example.org", "secret1");
		int now = (int) (System.currentTimeMillis() / 1000);
		Object slow = server.addRecord("ann@example.org", 1, now, recording(15, 60)).get("id");
		Object fast = server.addRecord("ann@example.org", 1, now, recording(15, 120)).get("id");
		logInToHome("ann@example.org", "secret1");
		configure();
		for (Object[] record : new Object[][] { { slow, "HR 60", "#4CAF50" }, { fast, "HR 120", "#FFC107" } }) {
			ReportDetailBean detail = ConfigManager.getApi().getReportDetails(String.valueOf(record[0])).blockingFirst().getEntity();

			IndicatorCard card = new IndicatorCard(RuntimeEnvironment.getApplication());
			card.setReportParams(detail);

			ViewGroup columns = (ViewGroup) card.getChildAt(1);
			TextView label = (TextView) ((ViewGroup) columns.getChildAt(0)).getChildAt(0);
			TextView value = (TextView) ((ViewGroup) columns.getChildAt(1)).getChildAt(0);
			assertEquals(record[1], label.getText() + " " + value.getText());
			assertEquals(Color.parseColor((String) record[2]), value.getCurrentTextColor());
			assertEquals(server.getBaseUrl() + "/report/" + record[0], detail.getRecord().getReport_url());
		}
	}

	@Test
	public void refusedOperationEndsWithTheServersMessage() {
		server.addAccount("ann@example.org", "secret1");
		configure();

		ConfigManager.getApi().canRegister("ann@example.org").test()
				.assertError(e -> e instanceof HttpStatus && e.getMessage().equals("account already exists"));
	}

	/** Two calls at once: each gets its own answer, and the profile change reaches the server. */
	@Test
	public void callsAtOnceEachGetTheirOwnAnswer() throws Exception {
		server.addAccount("ann@example.org", "secret1");
		logInToHome("ann@example.org", "secret1");
		configure();
		ExecutorService threads = Executors.newFixedThreadPool(2);
		for (int i = 0; i < 100; i++) {
			CyclicBarrier together = new CyclicBarrier(2);
			String name = "Ann" + i, free = "bob" + i + "@example.org";
			Future<?> change = threads.submit(() -> {
				together.await();
				return ConfigManager.getApi().updateUserInfo(name, "Lee", 1, 0, "ann@example.org").blockingFirst();
			});
			Future<?> check = threads.submit(() -> {
				together.await();
				return ConfigManager.getApi().canRegister(free).blockingFirst();
			});
			change.get();
			check.get();
			assertEquals(name, server.account("ann@example.org").get("first_name"));
		}
		threads.shutdownNow();
	}
}
