package com.jalsanor;

import static com.jalsanor.ConsultationTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alipay.PayActivity;
import com.quarevex.FragmentMyWallte;
import com.quarevex.FragmentMyWallte_consumption;
import com.quarevex.FragmentMyWallte_page;
import com.quarevex.FragmentMyWallte_paypage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The wallet of the settings: activation, balance, top-up, bill, packages, payment password. */
public class WalletTest extends WebServiceTestBase {

	private static final String ALICE = "alice@example.com";

	private ActivityController<FragmentMyWallte> controller;
	private FragmentMyWallte wallet;

	/**
	 * Without a wallet only the payment password can be set, which opens it with balance 0. A
	 * top-up not paid leaves the balance; one the payment provider reports paid shows on return,
	 * and in the bill.
	 */
	@Test
	public void activationTopUpAndBill() throws Exception {
		openWallet();
		click(wallet.findViewById(R.id.collect));
		answer("246810");
		waitFor("the balance", () -> balance().endsWith(": 0.0"));
		assertEquals(0.0, server.balance(ALICE), 0.001);

		click(wallet.findViewById(R.id.comranking));
		answer("25");
		Intent pay = nextStarted(wallet);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("25", pay.getStringExtra("pee"));
		PayActivity alipay = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(alipay).getResultCode());
		assertTrue(alipay.isFinishing());
		controller.pause().resume();
		waitFor("the balance", () -> balance().endsWith(": 0.0"));

		server.topUp(ALICE, 25);
		controller.pause().resume();
		waitFor("the balance", () -> balance().endsWith(": 25.0"));
		click(wallet.findViewById(R.id.filtrate));
		FragmentMyWallte_consumption bill = (FragmentMyWallte_consumption) page();
		waitFor("the bill", () -> bill.mListMessage.size() == 1);
		assertEquals("25.00", String.valueOf(bill.mListMessage.get(0).getMoney()));
	}

	/**
	 * A package bought from the wallet's package list is paid from the balance (success shown, the
	 * price in the bill) and listed among the services bought; a wrong payment password is refused.
	 */
	@Test
	public void packageBoughtFromWallet() throws Exception {
		server.addAccount(ALICE, "secret1");
		server.openWallet(ALICE, "246810");
		server.topUp(ALICE, 100);
		long north = server.addOrganization("North Heart", "cardiology", 1, "30");
		server.addPackage(north, "Heart x3", "60", 1, "single lead", 3);
		openWallet();
		waitFor("the balance", () -> balance().endsWith(": 100.0"));
		click(wallet.findViewById(R.id.servicepackage));
		FragmentMyWallte_page packages = (FragmentMyWallte_page) page();
		ListView list = (ListView) packages.getView().findViewById(R.id.listviewcons);
		waitFor("the packages", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		list.performItemClick(null, 1, 1);
		answer("wrong");
		waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("200025"));
		list.performItemClick(null, 1, 1);
		answer("246810");
		waitFor("the balance", () -> balance().endsWith(": 40.0"));
		assertEquals(wallet.getString(R.string.c0), ShadowToast.getTextOfLatestToast());
		click(wallet.findViewById(R.id.filtrate));
		FragmentMyWallte_consumption bill = (FragmentMyWallte_consumption) page();
		waitFor("the bill", () -> bill.mListMessage.size() == 2);
		assertEquals("60.00", String.valueOf(bill.mListMessage.get(0).getMoney()));

		click(wallet.findViewById(R.id.payservicepackage));
		FragmentMyWallte_paypage bought = (FragmentMyWallte_paypage) page();
		waitFor("the services", () -> bought.mListMessage.size() == 1);
		assertEquals("North Heart", bought.mListMessage.get(0).getOrganization().getName());
		assertEquals(3, bought.mListMessage.get(0).getCount());
	}

	/**
	 * With a wallet, the payment password entry leads to its reset: a code is sent to the
	 * account; a wrong code is refused, the right one sets the new password.
	 */
	@Test
	public void paymentPasswordReset() throws Exception {
		server.addAccount(ALICE, "secret1");
		server.openWallet(ALICE, "246810");
		openWallet();
		waitFor("the balance", () -> balance().endsWith(": 0.0"));
		click(wallet.findViewById(R.id.collect));
		Intent next = nextStarted(wallet);
		FlorgetWalltePSActivity reset = Robolectric.buildActivity(FlorgetWalltePSActivity.class, next).setup().get();
		click(reset.findViewById(R.id.button1));
		waitFor("the code", () -> server.sentVerifyCode(ALICE) != null);
		((EditText) reset.findViewById(R.id.password1)).setText("135790");
		((EditText) reset.findViewById(R.id.password2)).setText("135790");
		((EditText) reset.findViewById(R.id.codes)).setText("x" + server.sentVerifyCode(ALICE));
		click(reset.findViewById(R.id.save));
		waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("200005"));
		((EditText) reset.findViewById(R.id.codes)).setText(server.sentVerifyCode(ALICE));
		click(reset.findViewById(R.id.save));
		waitFor("the change", reset::isFinishing);
		assertTrue(server.walletPassword(ALICE, "135790"));
	}

	/** Alice (made when missing) logged in, her wallet opened from the settings. */
	private void openWallet() {
		if (server.account(ALICE) == null) {
			server.addAccount(ALICE, "secret1");
		}
		MainActivity home = logInToHome(ALICE, "secret1");
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.wallet3));
		controller = Robolectric.buildActivity(FragmentMyWallte.class, nextStarted(home)).setup();
		wallet = controller.get();
		waitFor("the wallet check", () -> wallet.findViewById(R.id.collect).hasOnClickListeners());
	}

	private String balance() {
		return ((TextView) wallet.findViewById(R.id.textView1)).getText().toString();
	}

	private Fragment page() {
		waitFor("the page", () -> wallet.getSupportFragmentManager().findFragmentById(R.id.fl_wallte) != null);
		return wallet.getSupportFragmentManager().findFragmentById(R.id.fl_wallte);
	}
}
