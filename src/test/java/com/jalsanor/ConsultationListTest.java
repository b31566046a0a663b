package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalsanor.provider.CardioProvider;
import com.quarevex.FragmentDia;
import com.quarevex.FragmentDiaView;
import com.quarevex.history.FragmentHistory;
import com.quarevex.history.FragmentHistoryListcons;
import com.quarevex.history.FragmentHistoryView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The consultations of the records home: the server list with rating and report, the diary. */
public class ConsultationListTest extends WebServiceTestBase {

	private static final String ALICE = "alice@example.com";

	private MainActivity home;

	/**
	 * The consultation list shows the account's consultations, newest first. An answered one
	 * opens its report PDF, downloaded, and can be rated once; a waiting one only says so.
	 */
	@Test
	public void listReportAndRating() throws Exception {
		long answered = consultation();
		consultation();
		byte[] report = "%PDF-1.4 report".getBytes("UTF-8");
		server.answerConsultation(answered, "sinus rhythm, normal", report);
		home = logInToHome(ALICE, "secret1");
		click(home.findViewById(R.id.consultation));
		Fragment records = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		FragmentHistoryListcons list = (FragmentHistoryListcons) ((FragmentHistory) records).getChildFragmentManager()
				.findFragmentById(R.id.fragment_history);
		ListView view = (ListView) list.getView().findViewById(R.id.listviewHis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor("the list", () -> list.mListMessage.size() == 2);
		assertEquals(answered, list.mListMessage.get(1).getId());

		clickRow(view, 0);
		waitFor("the note", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("consnof"));
		clickRow(view, 1);
		Intent pdf = nextStarted(home);
		assertEquals(PDFViewACT.class.getName(), pdf.getComponent().getClassName());
		assertArrayEquals(report, Files.readAllBytes(Paths.get(pdf.getStringExtra("fileUrl"))));

		View row = view.getAdapter().getView(2, null, view);
		click(row.findViewById(R.id.button2));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RatingBar stars = (RatingBar) popup.getContentView().findViewById(R.id.ratingBar1);
		stars.setRating(4);
		((EditText) popup.getContentView().findViewById(R.id.editText1)).setText("clear answer");
		click(popup.getContentView().findViewById(R.id.button1));
		waitFor("the rating", () -> "thank you for rating".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		Map<String, Object> rated = server.consultations(ALICE).get(0);
		assertEquals(4f, (Float) rated.get("score"), 0.001);
		assertEquals("clear answer", rated.get("comment"));
		click(row.findViewById(R.id.button2));
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button1));
		waitFor("the refusal", () -> "already rated".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * The face on the records home opens the consultation diary (the consultations kept on this
	 * device, under the chart of rate, NBP and respiration); one chosen, its reply is sent to the server.
	 */
	@Test
	public void diaryAndReply() throws Exception {
		long cid = consultation();
		home = logInToHome(ALICE, "secret1");
		ContentValues row = new ContentValues();
		row.put("user", ALICE);
		row.put("doctername", "Dr Grey");
		row.put("sendstatus", "已会诊");
		row.put("consultationid", cid);
		row.put("created", 1700000000);
		row.put("findings", "normal");
		row.put("price", "30");
		row.put("stoplight", 0);
		home.getContentResolver().insert(CardioProvider.CONSULTATION_HISTORIES_URI, row);

		click(home.findViewById(R.id.imageButton1));
		waitFor("the diary", () -> home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentDiaView);
		FragmentDiaView diary = (FragmentDiaView) home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		View chart = diary.getView().findViewById(R.id.listviewdia);
		chart.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		chart.layout(0, 0, 1200, chart.getMeasuredHeight());
		chart.draw(new Canvas(Bitmap.createBitmap(1200, Math.max(1, chart.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
		assertEquals(List.of("Rate", "NBP*", "Resp&F"), texts(chart, List.of("Rate", "NBP*", "Resp&F")));
		ListView list = (ListView) diary.getView().findViewById(R.id.listviewHis);
		waitFor("the entry", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		clickRow(list, 0);
		Fragment detail = home.getSupportFragmentManager().findFragmentById(R.id.fragment_dia);
		assertSame(FragmentHistoryView.class, detail.getClass());

		touch(FragmentDia.mDiaTitleBarView.getRBt());
		waitFor("the reply", () -> !((List<?>) server.consultations(ALICE).get(0).get("replies")).isEmpty());
		assertEquals(Map.of("to_do", 1, "verdict", "不错"),
				((List<?>) server.consultations(ALICE).get(0).get("replies")).get(0));
		waitFor("the diary again", () -> home.getSupportFragmentManager().findFragmentById(R.id.fl_content) != diary);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentDiaView);
	}

	/** A consultation of a new record of Alice's (made once) with North Heart; returns its id. */
	private long consultation() {
		if (server.account(ALICE) == null) {
			server.addAccount(ALICE, "secret1");
			server.addOrganization("North Heart", "cardiology", 1, "30");
		}
		long rid = (Long) server.addRecord(ALICE, 1, 1700000000, new byte[4000]).get("id");
		return server.addConsultation(ALICE, 1, rid);
	}

	/** Those of the wanted texts shown in the view's tree, in tree order. */
	private static List<String> texts(View view, List<String> wanted) {
		List<String> found = new java.util.ArrayList<>();
		if (view instanceof TextView && wanted.contains(((TextView) view).getText().toString())) {
			found.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(texts(((ViewGroup) view).getChildAt(i), wanted));
		}
		return found;
	}

	private static void clickRow(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		waitFor("the click", () -> true);
	}
}
