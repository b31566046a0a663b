package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.data.JalsaNorData;
import com.jalsanor.databinding.RegisterBinding;
import com.jalsanor.databinding.SplashBinding;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.ui.login.signup.RegisterActivity;
import com.jalsanor.ui.login.splash.SplashActivity;
import com.jalsanor.ui.me.setup.PasswordSettingActivity;
import com.jalsanor.utils.AppSettings;
import com.quarevex.FragmentMyAccount;
import com.quarevex.FragmentMyWallte;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The newer screens' entry (guide, config, saved account) and sign-up, against the stand-in. */
public class SplashAndSignUpTest extends WebServiceTestBase {

	@Before
	public void noConfigYet() {
		ConfigManager.getInstance().setConfig(null);
	}

	private SplashActivity splash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	private static <B> B binding(Object activity) throws Exception {
		java.lang.reflect.Field field = com.jalsanor.base.BaseActivity.class.getDeclaredField("binding");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		B b = (B) field.get(activity);
		return b;
	}

	@Test
	public void firstRunShowsTheGuideThenEnterFetchesConfigAndGoesToLogin() throws Exception {
		SplashActivity splash = splash();
		SplashBinding b = binding(splash);
		assertEquals(View.VISIBLE, b.guidePager.getVisibility());
		assertEquals(3, b.guidePager.getAdapter().getCount());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(View.INVISIBLE, b.enterButton.getVisibility());

		b.guidePager.setCurrentItem(2);
		assertEquals(View.VISIBLE, b.enterButton.getVisibility());
		View screen = splash.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 1080, 1920);
		int[] at = new int[2];
		b.enterButton.getLocationInWindow(at);
		assertTrue("enter button on the screen", b.enterButton.getHeight() > 0 && at[1] + b.enterButton.getHeight() <= 1920);
		click(b.enterButton);
		assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertNotNull(ConfigManager.getInstance().getConfig().getLogin());
		assertEquals(false, AppSettings.getInstance().shouldShowGuide());
	}

	/** A saved account logs in again with its name and password and opens the home screen. */
	@Test
	public void savedAccountLogsInAgainAndOpensHome() throws Exception {
		AppSettings.getInstance().setGuideShown();
		signUpAndLogIn("ann@example.com", "secret1");
		AccountHolder.getInstance().getAccount().getValue().getUser().setPassword("changed elsewhere");
		ConfigManager.getInstance().setConfig(null);

		SplashActivity splash = splash();
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		waitFor("the fresh log-in", () -> "secret1".equals(AccountHolder.getInstance().getAccount().getValue().getUser().getPassword()));
		assertEquals(server.account("ann@example.com").get("token"), AccountHolder.getInstance().getAccount().getValue().getToken());
	}

	/** The older home that the splash opens knows the user: the name in its header, the account and wallet pages open. */
	@Test
	public void homeFromTheSplashKnowsTheUser() throws Exception {
		AppSettings.getInstance().setGuideShown();
		signUpAndLogIn("gus@example.com", "secret7");
		ConfigManager.getApi().updateUserInfo("Gus", "Grey", 2, 0, "gus@example.com").blockingFirst();
		ConfigManager.getInstance().setConfig(null);

		MainActivity home = Robolectric.buildActivity(MainActivity.class, nextStarted(splash())).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Gus Grey", ((TextView) home.findViewById(R.id.textView11)).getText().toString());
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.myaccount));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentMyAccount);
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.wallet3));
		FragmentMyWallte wallet = Robolectric.buildActivity(FragmentMyWallte.class, nextStarted(home)).setup().get();
		waitFor("the wallet check", () -> wallet.findViewById(R.id.collect).hasOnClickListeners());
	}

	/** The account signed up is known by its address: the password setting sends its code there. */
	@Test
	public void passwordSettingSendsTheCodeAfterSignUp() throws Exception {
		signUpAndLogIn("hal@example.com", "secret8");
		PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		click(screen.findViewById(R.id.sendCodeButton));
		waitFor("the code sent", () -> server.sentVerifyCode("hal@example.com") != null);
	}

	/** A saved account whose password the server no longer takes goes to the login screen. */
	@Test
	public void savedAccountThatNoLongerLogsInGoesToLogin() throws Exception {
		AppSettings.getInstance().setGuideShown();
		signUpAndLogIn("bob@example.com", "secret3");
		AppSettings.getInstance().setAccount(AppSettings.getInstance().getAccount().replace("secret3", "wrong"));

		assertEquals(LoginActivity.class.getName(), nextStarted(splash()).getComponent().getClassName());
	}

	/** Signs up through the sign-up screen; returns it once it has opened the home screen. */
	private RegisterActivity signUpAndLogIn(String account, String password) throws Exception {
		ConfigManager.getInstance().setConfig(ConfigManager.getInstance().fetchConfig().blockingFirst());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RegisterBinding b = binding(register);
		b.accountInput.setText(account);
		b.passwordInput.setText(password);
		b.agreementCheckBox.setChecked(true);
		click(b.registerButton);
		Intent next = nextStarted(register);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		waitFor("the saved account", () -> AppSettings.getInstance().getAccount() != null);
		return register;
	}

	@Test
	public void signUpRegistersLogsInAndSavesTheAccount() throws Exception {
		signUpAndLogIn("carol@example.com", "secret4");
		assertNotNull(server.account("carol@example.com"));
		assertEquals("carol@example.com", AccountHolder.getInstance().getUserName(null));
		assertEquals(server.account("carol@example.com").get("id").toString(), String.valueOf(AccountHolder.getInstance().getUid()));
		assertEquals(server.account("carol@example.com").get("token"), AccountHolder.getInstance().getAccount().getValue().getToken());
	}

	/** The tip shows while the typed account is free, and goes for a taken one; a taken one is not registered. */
	@Test
	public void accountCheckAndRegisteringATakenAccount() throws Exception {
		server.addAccount("dave@example.com", "secret5");
		ConfigManager.getInstance().setConfig(ConfigManager.getInstance().fetchConfig().blockingFirst());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RegisterBinding b = binding(register);
		b.accountInput.setText("erin@example.com");
		waitFor("the tip", () -> b.accountTip.getVisibility() == View.VISIBLE);
		b.accountInput.setText("dave@example.com");
		waitFor("the tip to go", () -> b.accountTip.getVisibility() == View.GONE);

		b.passwordInput.setText("other");
		click(b.registerButton);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		b.agreementCheckBox.setChecked(true);
		Thread.sleep(600);
		click(b.registerButton);
		waitFor("the error", () -> "account already exists".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(register).getNextStartedActivity());
	}
}
