package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.data.JalsaNorData;
import com.google.gson.Gson;
import com.jalsanor.bean.Account;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.AppLaunchHelper;
import com.jalsanor.ui.me.setup.PasswordSettingActivity;
import com.jalsanor.ui.me.wallet.paymentpassword.ModifyPaymentPasswordActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The newer "me" screens: settings, wallet, packages, messages.
 */
public class MeScreensTest extends WebServiceTestBase {

	/** The password setting: a code is sent to the account, the new password set with it, then a log-out. */
	@Test
	public void passwordIsChangedWithTheSentCode() throws Exception {
		PasswordSettingActivity screen = startPasswordSetting();
		String code = server.sentVerifyCode("13800000001");
		((EditText) screen.findViewById(R.id.verifyCodeInput)).setText(code);
		((EditText) screen.findViewById(R.id.passwordInput)).setText("newpw1");
		click(screen.findViewById(R.id.confirmButton));
		waitFor("the log-out", () -> AppLaunchHelper.isLoginRequired());
		assertEquals(screen.getString(R.string.me_modify_password_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, JalsaNorData.gPatientServiceProxy.login("13800000001", "newpw1").getCode());
	}

	/** An empty code is refused on the device, a wrong code by the server; the password stays. */
	@Test
	public void passwordChangeRefusesEmptyAndWrongCode() throws Exception {
		PasswordSettingActivity screen = startPasswordSetting();
		String code = server.sentVerifyCode("13800000001");
		((EditText) screen.findViewById(R.id.passwordInput)).setText("newpw1");
		click(screen.findViewById(R.id.confirmButton));
		assertEquals(screen.getString(R.string.me_modify_password_verifycode_cannot_null),
				ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.verifyCodeInput)).setText(code.equals("000000") ? "111111" : "000000");
		Thread.sleep(600); // past the button's half-second click window
		click(screen.findViewById(R.id.confirmButton));
		waitFor("the refusal", () -> ShadowToast.shownToastCount() > 1);
		assertFalse(AppLaunchHelper.isLoginRequired());
		assertNotEquals(0, JalsaNorData.gPatientServiceProxy.login("13800000001", "newpw1").getCode());
	}

	/** The payment password: changed with the code sent to the account. */
	@Test
	public void paymentPasswordIsChangedWithTheSentCode() throws Exception {
		logInNewer("13800000001", "secret");
		server.openWallet("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPaymentPasswordActivity.class);
		ModifyPaymentPasswordActivity screen = Robolectric.buildActivity(ModifyPaymentPasswordActivity.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		click(screen.findViewById(R.id.sendVerifyCodeButton));
		waitFor("the code sent", () -> !screen.findViewById(R.id.sendVerifyCodeButton).isEnabled());
		((EditText) screen.findViewById(R.id.verifyCodeInput)).setText(server.sentVerifyCode("13800000001"));
		((EditText) screen.findViewById(R.id.passwordInput)).setText("654321");
		click(screen.findViewById(R.id.submitButton));
		waitFor("the change", screen::isFinishing);
		assertTrue(server.walletPassword("13800000001", "654321"));
	}

	/** Opens the password setting for a logged-in account and taps "send code". */
	private PasswordSettingActivity startPasswordSetting() throws Exception {
		logInNewer("13800000001", "secret");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordSettingActivity.class);
		PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		click(screen.findViewById(R.id.sendCodeButton));
		waitFor("the code sent", () -> !screen.findViewById(R.id.sendCodeButton).isEnabled());
		return screen;
	}

	/** Registers the account and logs it in to the newer screens as their log-in does. */
	private void logInNewer(String phone, String password) throws Exception {
		configured();
		server.addAccount(phone, password);
		String token = JalsaNorData.gPatientServiceProxy.login(phone, password).getData().getToken();
		AccountHolder.getInstance().saveAccount(new Gson().fromJson(new Gson().toJson(Map.of("token", token,
				"user", server.account(phone))), Account.class));
		assertTrue(!AppLaunchHelper.isLoginRequired());
	}
}
