package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.jalsanor.stub.TtmTransmitter;
import com.jalsanor.ttm.TTMAct2;
import com.jalsanor.ttm.TTMRuningView;
import com.jalsanor.ttm.TTMRuningViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The TTM audio ECG (TTMAct2, which no screen of the app starts: started here as Android starts a
 * declared activity): the microphone hears a transmitter's tone, each block's strong frequencies
 * go to the trace.
 */
public class TtmAudioTest extends WebServiceTestBase {

	private final List<Float> trace = new ArrayList<Float>();
	private TTMAct2 ttm;

	@After
	public void quiet() {
		ShadowAudioRecord.clearSource();
	}

	/**
	 * A tone switching between 2000 and 2500 Hz every 256 samples: the trace gets the frequencies
	 * of the bins that carry it (FFT bins of 15.6 Hz), both tones and nothing else.
	 */
	@Test
	public void traceFollowsTheTone() {
		ShadowAudioRecord.setSource(new TtmTransmitter(8000, 256, 0.25, 2000, 2500));
		open();
		click(ttm.findViewById(R.id.btnStart));
		assertEquals(View.VISIBLE, ttm.findViewById(R.id.btnExit).getVisibility());
		waitFor("both tones traced", () -> heard(2000) > 0 && heard(2500) > 0);
		click(ttm.findViewById(R.id.btnExit));
		listen(300);
		assertEquals(trace.size(), heard(2000) + heard(2500));
		assertEquals(View.VISIBLE, ttm.findViewById(R.id.btnStart).getVisibility());
	}

	/**
	 * Only tones between 1200 and 3000 Hz whose bin passes 0.6 are traced: 1000 Hz and a faint
	 * 2000 Hz give nothing. Nor does recording start while MainMicRecord cannot be made anew (a
	 * folder with a file stands there); once it can, the tone is traced.
	 */
	@Test
	public void outOfBandFaintOrBlockedGivesNoTrace() {
		open();
		ShadowAudioRecord.setSource(new TtmTransmitter(8000, 256, 0.25, 1000));
		record();
		ShadowAudioRecord.setSource(new TtmTransmitter(8000, 256, 0.004, 2000));
		record();
		File blocker = new File(Environment.getExternalStorageDirectory(), "MainMicRecord/keep");
		assertTrue(blocker.getParentFile().delete() && blocker.mkdirs());
		ShadowAudioRecord.setSource(new TtmTransmitter(8000, 256, 0.25, 2000));
		record();
		assertEquals(0, trace.size());

		assertTrue(blocker.delete() && blocker.getParentFile().delete());
		click(ttm.findViewById(R.id.btnStart));
		waitFor("the tone traced", () -> heard(2000) > 0);
		click(ttm.findViewById(R.id.btnExit));
		listen(300);
	}

	/** Starts the screen; the trace's values are kept here on their way to the trace view. */
	private void open() {
		ttm = Robolectric.buildActivity(TTMAct2.class, new Intent(RuntimeEnvironment.getApplication(), TTMAct2.class))
				.setup().get();
		TTMRuningView view = (TTMRuningView) ttm.findViewById(R.id.tTMRuningView1);
		view.getEcgDataUpdateListener().setListener(new TTMRuningViewListener.Listener() {
			public void notifyDataChanged(float value) {
				trace.add(value);
				view.notifyDataChanged(value);
			}

			public void notifyInvalidate() {
			}
		});
	}

	/** Records for half a second and stops. */
	private void record() {
		click(ttm.findViewById(R.id.btnStart));
		listen(500);
		click(ttm.findViewById(R.id.btnExit));
		listen(300);
	}

	/** How many trace values lie in the two bins (Re and Im parts) of a tone of this frequency. */
	private int heard(double hz) {
		int n = 0;
		for (float f : trace) {
			if (f > hz - 16 && f <= hz) {
				n++;
			}
		}
		return n;
	}

	private static void listen(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
