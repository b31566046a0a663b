package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.PayActivity;
import com.data.JalsaNorData;
import com.google.gson.Gson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.Account;
import com.jalsanor.bean.Organization;
import com.jalsanor.databinding.ActivityBoughtServicePackageDetailBinding;
import com.jalsanor.databinding.ActivityOrganizationDetailBinding;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.ui.me.mypackage.MyPackageActivity;
import com.jalsanor.ui.me.servicepackage.ServicePackageActivity;
import com.jalsanor.ui.me.servicepackage.ServicePackageDetailActivity;
import com.jalsanor.ui.me.wallet.bill.BillActivity;
import com.jalsanor.ui.me.wallet.bought.BoughtServicePackageActivity;
import com.jalsanor.ui.me.wallet.bought.BoughtServicePackageDetailActivity;
import com.jalsanor.ui.me.wallet.topup.TopUpActivity;
import com.jalsanor.ui.record.OrganizationDetailActivity;
import com.jalsanor.widget.pay.PayDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Service packages, the wallet's top-up and bought packages, and applying to an organisation for a
 * consultation, paid through PayDialog or the wallet password.
 */
public class PackagesAndPayTest extends WebServiceTestBase {

	private static final String ALICE = "13800000001";

	/** A package is bought from the wallet; bought packages and services then list it. */
	@Test
	public void packageIsBoughtWithTheWalletAndListed() throws Exception {
		long oid = walletAndPackage(100);
		Activity packages = open(ServicePackageActivity.class, ServicePackageActivity::launch);
		ServicePackageDetailActivity detail = open(ServicePackageDetailActivity.class, nextStarted(clickFirstRow(packages)));
		waitForRowText(packages.findViewById(R.id.recyclerView), 0, R.id.titleText, "Heart x3");
		pay(detail, R.id.buyButton, "123456");
		waitFor("the purchase", detail::isFinishing);
		assertEquals(40, server.balance(ALICE), 0.001);
		assertEquals(detail.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
		Activity bills = open(BillActivity.class, BillActivity::start);
		waitForRowText(bills.findViewById(R.id.recyclerView), 0, R.id.typeText, bills.getString(R.string.order_type_buy));

		Activity boughtList = open(BoughtServicePackageActivity.class, BoughtServicePackageActivity::start);
		BoughtServicePackageDetailActivity bought = open(BoughtServicePackageDetailActivity.class, nextStarted(clickFirstRow(boughtList)));
		waitForRowText(boughtList.findViewById(R.id.recyclerView), 0, R.id.priceText, "60");
		waitFor("the organisation", () -> "North Heart".equals(((TextView) bought.findViewById(R.id.organizationText)).getText().toString()));
		assertEquals("Heart x3", ((ActivityBoughtServicePackageDetailBinding) binding(bought)).getOrder().getTitle());
		assertEquals(oid, ((ActivityBoughtServicePackageDetailBinding) binding(bought)).getOrganization().getId());
		MyPackageActivity services = open(MyPackageActivity.class, MyPackageActivity::start);
		RecyclerView list = services.findViewById(R.id.recyclerView);
		waitFor("the bought services", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
		waitForRowText(list, 0, R.id.organizationText, "North Heart");
	}

	/** A wrong payment password, a balance short of the price and a lost network buy nothing. */
	@Test
	public void walletRefusesWrongPasswordShortBalanceAndLostNetwork() throws Exception {
		walletAndPackage(50);
		ServicePackageDetailActivity detail = open(ServicePackageDetailActivity.class,
				nextStarted(clickFirstRow(open(ServicePackageActivity.class, ServicePackageActivity::launch))));
		pay(detail, R.id.buyButton, "");
		assertEquals(detail.getString(R.string.pay_password_empty), ShadowToast.getTextOfLatestToast());
		((PayDialog) detail.getSupportFragmentManager().findFragmentByTag("pay")).dismiss();
		waitFor("the dialog closed", () -> detail.getSupportFragmentManager().findFragmentByTag("pay") == null);
		payAndFail(detail, "654321", "wrong payment password");
		payAndFail(detail, "123456", "not enough balance");
		server.topUp(ALICE, 50);
		server.stop();
		payAndFail(detail, "123456", null);
		assertEquals(100, server.balance(ALICE), 0.001);
		assertFalse(detail.isFinishing());
	}

	/** A top-up goes to the third-party channel, which answers unpaid: the balance stays. */
	@Test
	public void topUpStaysUnpaid() throws Exception {
		logInNewer();
		server.openWallet(ALICE, "123456");
		TopUpActivity topUp = open(TopUpActivity.class, TopUpActivity::start);
		click(topUp.findViewById(R.id.topUpButton));
		assertEquals(topUp.getString(R.string.me_topup_amount_canot_empty), ShadowToast.getTextOfLatestToast());
		((EditText) topUp.findViewById(R.id.amountInput)).setText("25");
		click(topUp.findViewById(R.id.topUpButton));
		PayDialog dialog = (PayDialog) topUp.getSupportFragmentManager().findFragmentByTag("pay");
		RecyclerView channels = dialog.getView().findViewById(R.id.recyclerView);
		assertEquals(2, channels.getAdapter().getItemCount()); // no wallet for filling the wallet
		waitForRowText(channels, 0, R.id.checked, topUp.getString(R.string.pay_alipay));
		assertTrue(((RadioButton) channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checked)).isChecked());
		click(dialog.getView().findViewById(R.id.payButton));
		Intent alipay = shadowOf(topUp).getNextStartedActivityForResult().intent;
		PayActivity provider = Robolectric.buildActivity(PayActivity.class, alipay).setup().get();
		shadowOf(topUp).receiveResult(alipay, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
		waitFor("the answer", () -> ShadowToast.shownToastCount() > 1);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(provider).getResultCode());
		assertEquals(topUp.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
		click(topUp.findViewById(R.id.topUpButton)); // WeChat: its app is not here
		clickRow((RecyclerView) ((PayDialog) topUp.getSupportFragmentManager().findFragmentByTag("pay")).getView()
				.findViewById(R.id.recyclerView), 1);
		click(((PayDialog) topUp.getSupportFragmentManager().findFragmentByTag("pay")).getView().findViewById(R.id.payButton));
		assertEquals(topUp.getString(R.string.pay_failure), ShadowToast.getTextOfLatestToast());
		assertFalse(topUp.isFinishing());
		assertEquals(0, server.balance(ALICE), 0.001);
	}

	/** An amount that is no number (".") is refused with a warning; no payment is offered. */
	@Test
	public void topUpAmountThatIsNoNumberRefused() throws Exception {
		logInNewer();
		server.openWallet(ALICE, "123456");
		TopUpActivity topUp = open(TopUpActivity.class, TopUpActivity::start);
		((EditText) topUp.findViewById(R.id.amountInput)).setText(".");
		click(topUp.findViewById(R.id.topUpButton));
		assertEquals(topUp.getString(R.string.me_topup_amount_zero), ShadowToast.getTextOfLatestToast());
		assertNull(topUp.getSupportFragmentManager().findFragmentByTag("pay"));
		assertFalse(topUp.isFinishing());
	}

	/**
	 * With consultations bought from the organisation, the wallet password applies for one (a
	 * wrong one is refused); with none left the price is paid from the wallet through PayDialog.
	 */
	@Test
	public void consultationIsAppliedWithTheWalletPassword() throws Exception {
		long oid = walletAndPackage(100);
		int rid = ((Long) server.addRecord(ALICE, 1, 1700000000, new byte[4000]).get("id")).intValue();
		buyPackage(1);
		OrganizationDetailActivity screen = openOrganization(rid);
		assertTrue(((ActivityOrganizationDetailBinding) binding(screen)).getOrganization().getService().getCount() > 0);
		waitFor("the name", () -> "North Heart".equals(((TextView) screen.findViewById(R.id.nameText)).getText().toString()));
		enterWalletPassword(screen, "654321");
		waitFor("the refusal", () -> "wrong payment password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		enterWalletPassword(screen, "123456");
		waitFor("the application", screen::isFinishing);
		assertEquals(screen.getString(R.string.record_consultation_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.consultations(ALICE).size());
		assertEquals(40, server.balance(ALICE), 0.001); // the package only

		server.addOrganization("South Heart", "cardiology", 1, "30");
		OrganizationDetailActivity south = openOrganization(rid, 1);
		assertEquals(0, ((ActivityOrganizationDetailBinding) binding(south)).getOrganization().getService().getCount());
		pay(south, R.id.applyButton, "123456");
		waitFor("the paid application", south::isFinishing);
		assertEquals(2, server.consultations(ALICE).size());
		assertEquals(oid + 1, ((Map<?, ?>) server.consultations(ALICE).get(1).get("organization")).get("id"));
		assertEquals(10, server.balance(ALICE), 0.001);
	}

	/** Opens the organisation (the n-th of device type 1) for the record as the record list does. */
	private OrganizationDetailActivity openOrganization(int rid, int... n) {
		Organization organization = ConfigManager.getApi().getOrganizations(1, 1, 10).blockingFirst().getEntity()
				.getOrganizations().get(n.length > 0 ? n[0] : 0);
		OrganizationDetailActivity screen = open(OrganizationDetailActivity.class,
				c -> OrganizationDetailActivity.start(c, organization, rid));
		assertNotNull(((ActivityOrganizationDetailBinding) binding(screen)).getOrganization());
		return screen;
	}

	/** Taps "apply", types the password into the dialog and presses the keyboard's done key. */
	private void enterWalletPassword(OrganizationDetailActivity screen, String password) throws Exception {
		click(screen.findViewById(R.id.applyButton));
		DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("applyConsultation");
		((EditText) dialog.getView().findViewById(R.id.passwordView)).setText(password);
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		((KeyboardView.OnKeyboardActionListener) listener.invoke(dialog.getView().findViewById(R.id.keyboard)))
				.onKey(Keyboard.KEYCODE_DONE, null);
		dialog.dismiss();
	}

	/** Taps the button that opens PayDialog, keeps the wallet and pays with the password. */
	private static void pay(AppCompatActivity screen, int button, String password) throws Exception {
		Thread.sleep(600); // past the button's half-second click window
		click(screen.findViewById(button));
		PayDialog dialog = (PayDialog) screen.getSupportFragmentManager().findFragmentByTag("pay");
		((EditText) dialog.getView().findViewById(R.id.passwordInput)).setText(password);
		click(dialog.getView().findViewById(R.id.payButton));
	}

	/** Pays and waits for the refusal: the server's message (when given), then "pay failure". */
	private static void payAndFail(AppCompatActivity screen, String password, String message) throws Exception {
		int shown = ShadowToast.shownToastCount();
		pay(screen, R.id.buyButton, password);
		waitFor("the refusal", () -> ShadowToast.shownToastCount() == shown + 2);
		assertEquals(screen.getString(R.string.pay_failure), ShadowToast.getTextOfLatestToast());
		assertTrue(message == null || ShadowToast.showedToast(message));
	}

	/** The screen's data binding. */
	private static Object binding(Activity screen) {
		try {
			Field field = BaseActivity.class.getDeclaredField("binding");
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The user logged in with a wallet holding the balance; an organisation with a package. */
	private long walletAndPackage(double balance) throws Exception {
		logInNewer();
		server.openWallet(ALICE, "123456");
		server.topUp(ALICE, balance);
		long oid = server.addOrganization("North Heart", "cardiology", 1, "30");
		server.addPackage(oid, "Heart x3", "60", 1, "single lead", 3);
		return oid;
	}

	/** Buys the package as another device would. */
	private void buyPackage(int packageId) throws Exception {
		String token = JalsaNorData.gPatientServiceProxy.getWalletToken().getData().getToken();
		String mass = com.jalsanor.utils.EncryptUtils.hash(com.jalsanor.utils.EncryptUtils.hash("123456") + token);
		assertEquals(0, JalsaNorData.gPatientServiceProxy.getService_package_buy(packageId, mass).getCode());
	}

	/** Starts the screen with the intent its own start helper builds and runs it until it is laid out. */
	private static <T extends Activity> T open(Class<T> type, Consumer<Activity> starter) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		starter.accept(caller);
		return open(type, shadowOf(caller).getNextStartedActivity());
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		waitFor("the screen", () -> true);
		return screen;
	}

	/** Waits for the screen list's first row and taps it. */
	private static Activity clickFirstRow(Activity screen) {
		clickRow((RecyclerView) screen.findViewById(R.id.recyclerView), 0);
		return screen;
	}

	/** Waits for the list's row and taps it. */
	private static void clickRow(RecyclerView list, int row) {
		waitFor("the row", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > row
				&& list.findViewHolderForAdapterPosition(row) != null);
		click(list.findViewHolderForAdapterPosition(row).itemView);
	}

	/** Registers the account and logs it in to the newer screens as their log-in does. */
	private void logInNewer() throws Exception {
		server.addAccount(ALICE, "secret");
		ConfigManager.getInstance().setConfig(ConfigManager.getInstance().fetchConfig().blockingFirst());
		String token = JalsaNorData.gPatientServiceProxy.login(ALICE, "secret").getData().getToken();
		AccountHolder.getInstance().saveAccount(new Gson().fromJson(new Gson().toJson(Map.of("token", token,
				"user", server.account(ALICE))), Account.class));
	}
}
