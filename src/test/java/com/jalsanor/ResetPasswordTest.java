package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.data.JalsaNorData;
import com.data.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResetPasswordTest extends WebServiceTestBase {

	/** "Forgot password" on the login screen: a verification code is sent, the new password set. */
	@Test
	public void resetPasswordWithVerificationCode() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		LoginActivity login = startToLogin();
		((EditText) login.findViewById(R.id.user_name)).setText("alice@example.com");
		touch(login.findViewById(R.id.forgetps));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(FlorgetPSActivity.class.getName(), next.getComponent().getClassName());
		FlorgetPSActivity reset = Robolectric.buildActivity(FlorgetPSActivity.class, next).setup().get();
		assertEquals("alice@example.com", ((EditText) reset.findViewById(R.id.user_name)).getText().toString());

		sendCode(reset);
		fill(reset, server.sentVerifyCode("alice@example.com"), "newpw1", "newpw1");
		String changed = reset.getString(R.string.changepssucc);
		waitFor("the password changed", () -> reset.isFinishing() && changed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, JalsaNorData.gPatientServiceProxy.login("alice@example.com", "newpw1").getCode());
	}

	/** Differing new passwords are refused on the device, a wrong code by the server. */
	@Test
	public void mismatchedPasswordsAndWrongCodeAreRefused() throws Exception {
		configured();
		server.addAccount("alice@example.com", "secret1");
		Intent intent = new Intent().putExtra("id", "alice@example.com");
		FlorgetPSActivity reset = Robolectric.buildActivity(FlorgetPSActivity.class, intent).setup().get();
		sendCode(reset);
		String code = server.sentVerifyCode("alice@example.com");

		fill(reset, code, "newpw1", "newpw2");
		assertEquals("两次输入的密码不一致.", ShadowToast.getTextOfLatestToast());

		fill(reset, code.equals("000000") ? "111111" : "000000", "newpw1", "newpw1");
		String refused = Util.getEorroCode(200005, reset);
		waitFor("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.isFinishing());
		assertEquals(0, JalsaNorData.gPatientServiceProxy.login("alice@example.com", "secret1").getCode());
	}

	private void sendCode(FlorgetPSActivity reset) {
		click(reset.findViewById(R.id.button1));
		String sent = reset.getString(R.string.codesend);
		waitFor("the code sent", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void fill(FlorgetPSActivity reset, String code, String password1, String password2) {
		((EditText) reset.findViewById(R.id.codes)).setText(code);
		((EditText) reset.findViewById(R.id.password1)).setText(password1);
		((EditText) reset.findViewById(R.id.password2)).setText(password2);
		click(reset.findViewById(R.id.save));
	}
}
