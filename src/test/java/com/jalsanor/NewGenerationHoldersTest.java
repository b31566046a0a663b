package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.data.JalsaNorData;
import com.google.gson.Gson;
import com.jalsanor.bean.Account;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.AppLaunchHelper;
import com.jalsanor.utils.AppSettings;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The holders the newer screens share: the logged-in account.
 */
public class NewGenerationHoldersTest extends WebServiceTestBase {

	/**
	 * A log-in of the newer screens is the older screens' log-in too, survives a restart of the app,
	 * and ends with a log-out, after which a log-in is required again.
	 */
	@Test
	public void logInIsSharedWithTheOlderScreensAndSurvivesARestart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		configured();
		long id = server.addAccount("13800000001", "secret");
		// patient_login's answer as the newer screens get it: the token and the user as stored.
		String token = JalsaNorData.gPatientServiceProxy.login("13800000001", "secret").getData().getToken();
		Account account = new Gson().fromJson(new Gson().toJson(Map.of("token", token,
				"user", server.account("13800000001"))), Account.class);
		AccountHolder holder = AccountHolder.getInstance();
		holder.saveAccount(account);
		assertFalse(AppLaunchHelper.isLoginRequired());
		assertEquals(0, JalsaNorData.gPatientServiceProxy.userModify(946684800).getCode());

		JalsaNorData.gPatientServiceProxy.setToken(null);
		AppSettings.init(context);
		holder.loadSavedAccount(context);
		assertEquals(id, holder.getUid());
		assertEquals("13800000001", holder.getPhone());
		assertEquals(0, JalsaNorData.gPatientServiceProxy.userModify(946684801).getCode());
		assertEquals(946684801, server.account("13800000001").get("birthday"));

		AppLaunchHelper.logout(context);
		assertTrue(AppLaunchHelper.isLoginRequired());
		assertNull(holder.getAccount().getValue());
		assertNotEquals(0, JalsaNorData.gPatientServiceProxy.userModify(946684802).getCode());
	}
}
