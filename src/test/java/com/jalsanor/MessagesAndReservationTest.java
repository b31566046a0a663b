package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.data.JalsaNorData;
import com.google.gson.Gson;
import com.jalsanor.bean.Account;
import com.jalsanor.bean.Message;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.stub.WebServiceStub;
import com.jalsanor.ui.me.reservation.DoctorActivity;
import com.jalsanor.ui.me.reservation.DoctorSchedulerItem;
import com.jalsanor.ui.me.reservation.ReservationActivity;
import com.jalsanor.ui.message.MedicalOrderDetailActivity;
import com.jalsanor.ui.message.MessagePagerAdapter;
import com.jalsanor.ui.message.NotificationDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The newer message screens and the reservation screens. MessageActivity and the polling
 * service open the ObjectBox store at once (not on this Arm machine), so the tabs' pages are shown
 * here as MessageActivity's pager makes them, in a plain host.
 */
public class MessagesAndReservationTest extends WebServiceTestBase {

	private static final String PHONE = "13800000001";

	/** The notification tab lists the messages newest first, pages on at the end, opens the tapped one. */
	@Test
	public void notificationsListedPagedAndOpened() throws Exception {
		logInNewer();
		for (int i = 1; i <= 21; i++) {
			server.addMessage(PHONE, Message.MESSAGE_NORMAL, "text " + i, "Dr Lee");
		}
		FragmentActivity host = showTab(1);
		RecyclerView list = (RecyclerView) host.getSupportFragmentManager().getFragments().get(0).getView();
		BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
		waitFor("the first page", () -> adapter.getData().size() == 20);
		waitForRowText(list, 0, R.id.contentText, "text 21");
		list.scrollToPosition(adapter.getItemCount() - 1);
		waitFor("the second page", () -> adapter.getData().size() == 21);
		assertEquals("text 21", ((Message) adapter.getData().get(0)).getContent());
		assertEquals("text 1", ((Message) adapter.getData().get(20)).getContent());

		list.scrollToPosition(1);
		shadowOf(Looper.getMainLooper()).idle();
		click(list.findViewHolderForAdapterPosition(1).itemView);
		Intent next = nextStarted(host);
		NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("text 20", shownText(detail, R.id.content));
		assertEquals("Dr Lee", shownText(detail, R.id.from));
	}

	/** A message without content opens its detail screen, which shows the text for unknown content. */
	@Test
	public void messageWithoutContentOpens() throws Exception {
		logInNewer();
		server.addMessage(PHONE, Message.MESSAGE_NORMAL, null, "Dr Lee");
		FragmentActivity host = showTab(1);
		RecyclerView list = (RecyclerView) host.getSupportFragmentManager().getFragments().get(0).getView();
		waitForRowText(list, 0, R.id.contentText, "");
		click(list.findViewHolderForAdapterPosition(0).itemView);
		NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
				nextStarted(host)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(detail.getString(R.string.message_unknown_content), shownText(detail, R.id.content));
	}

	/** The medical-order tab lists the doctors' orders and opens the tapped one with its doctor. */
	@Test
	public void medicalOrdersListedAndOpened() throws Exception {
		logInNewer();
		server.addOpinion(PHONE, "Ann", "Lee", "rest a week");
		server.addOpinion(PHONE, "Bo", "Wu", "walk daily");
		FragmentActivity host = showTab(0);
		RecyclerView list = (RecyclerView) host.getSupportFragmentManager().getFragments().get(0).getView();
		BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
		waitFor("the orders", () -> adapter.getData().size() == 2);
		waitForRowText(list, 0, R.id.doctorText, "Bo Wu");
		click(list.findViewHolderForAdapterPosition(0).itemView);
		MedicalOrderDetailActivity detail = Robolectric.buildActivity(MedicalOrderDetailActivity.class,
				nextStarted(host)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("walk daily", shownText(detail, R.id.content));
		assertEquals("Bo Wu", shownText(detail, R.id.from));
	}

	/**
	 * No messages: the empty view. The server gone: its error is shown and the list stays empty. A
	 * detail screen started without its list closes with an error.
	 */
	@Test
	public void emptyListNetworkErrorAndMissingList() throws Exception {
		logInNewer();
		FragmentActivity host = showTab(1);
		RecyclerView list = (RecyclerView) host.getSupportFragmentManager().getFragments().get(0).getView();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor("the empty view", () -> list.getChildCount() == 1
				&& list.getChildAt(0).findViewById(R.id.emptyText) != null);

		server.stop();
		FragmentActivity second = showTab(0);
		waitFor("the error", () -> ShadowToast.getLatestToast() != null);
		RecyclerView orders = (RecyclerView) second.getSupportFragmentManager().getFragments().get(0).getView();
		assertTrue(((BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().isEmpty());

		NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)).setup().get();
		assertTrue(detail.isFinishing());
		assertEquals(detail.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		server = WebServiceStub.start(); // for the base's stop
	}

	/** The reservation screen is still in development: it says so and closes. */
	@Test
	public void reservationSaysInDevelopmentAndCloses() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ReservationActivity.launch(host);
		ReservationActivity screen = Robolectric.buildActivity(ReservationActivity.class, nextStarted(host)).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals(screen.getString(R.string.in_development), ShadowToast.getTextOfLatestToast());
	}

	/** The doctor's schedule: 8 x 5 cells, corner, week header, a period first in each row; back closes. */
	@Test
	public void doctorScheduleGridAndBack() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DoctorActivity.launch(host);
		DoctorActivity screen = Robolectric.buildActivity(DoctorActivity.class, nextStarted(host)).setup().get();
		BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerView))
				.getAdapter();
		assertEquals(40, adapter.getData().size());
		int[] firstRows = { 1, 2, 2, 2, 2, 2, 2, 2, 3, 4, 4, 4, 4, 4, 4, 4, 3 };
		for (int i = 0; i < firstRows.length; i++) {
			assertEquals(firstRows[i], ((DoctorSchedulerItem) adapter.getData().get(i)).getItemType());
		}
		click(screen.findViewById(R.id.backButton));
		assertTrue(screen.isFinishing());
	}

	/** Shows the tab's page as MessageActivity's pager makes it, in a plain host. */
	private static FragmentActivity showTab(int position) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment page = new MessagePagerAdapter(host, host.getSupportFragmentManager()).getItem(position);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return host;
	}

	private static String shownText(FragmentActivity screen, int id) {
		View page = screen.getSupportFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst()
				.get().getView();
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Registers the account and logs it in to the newer screens as their log-in does. */
	private void logInNewer() throws Exception {
		configured();
		ConfigManager.getInstance().setConfig(ConfigManager.getInstance().fetchConfig().blockingFirst());
		server.addAccount(PHONE, "secret");
		String token = JalsaNorData.gPatientServiceProxy.login(PHONE, "secret").getData().getToken();
		AccountHolder.getInstance().saveAccount(new Gson().fromJson(new Gson().toJson(Map.of("token", token,
				"user", server.account(PHONE))), Account.class));
		assertNotNull(AccountHolder.getInstance().getAccount().getValue());
	}
}
