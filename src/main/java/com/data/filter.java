package com.data;

/**
 * 数字滤波类 — baseline (wander) filter for ECG samples.
 *
 * The baseline is estimated by passing the signal several times through a moving average of
 * WINDOW samples, which together act as a smooth (near Gaussian) low-pass. The callers subtract
 * the result from the raw samples to get a trace without baseline drift.
 *
 * Every pass is causal and delays the signal by (WINDOW - 1) / 2 = 15 samples, so with 20 passes
 * the baseline belonging to input sample n comes out at index n + 300. The callers rely on this:
 * ECGHistoryView draws raw[i + 582] - baseline[i + 882], and the real-time views feed 300 samples
 * (1800 bytes of 2 x 24-bit frames) before they pair each filter output with the stored raw
 * sample from that many calls earlier. At 160 Hz, raw minus baseline is 3 dB down at about 1 Hz
 * and passes the faster parts of the ECG unchanged; slower drift is removed.
 *
 * Every moving average starts filled with the first sample it sees, so the output begins at the
 * level of the signal instead of ramping up from zero.
 */
public class filter {
	/** Length of one moving average; odd, so that its delay is a whole number of samples. */
	private static final int WINDOW = 31;
	/** Passes of the real-time filters, the same as the callers give BLFilter (delay 300). */
	private static final int PASSES = 20;

	private MovingAverage[] mChannel1;
	private MovingAverage[] mChannel2;

	public filter() {
	}

	/**
	 * Writes the baseline of the first len samples of data into out (out must hold len values).
	 * passes is the number of moving-average passes; out[n + passes * 15] is the baseline at
	 * data[n].
	 */
	public void BLFilter(int[] data, int len, int[] out, int passes) {
		if (len <= 0) {
			return;
		}
		double[] work = new double[len];
		for (int i = 0; i < len; i++) {
			work[i] = data[i];
		}
		for (int p = 0; p < passes; p++) {
			MovingAverage average = new MovingAverage(work[0]);
			for (int i = 0; i < len; i++) {
				work[i] = average.next(work[i]);
			}
		}
		for (int i = 0; i < len; i++) {
			out[i] = (int) Math.round(work[i]);
		}
	}

	/**
	 * Real-time baseline of channel 1: takes one sample and returns the baseline of the sample
	 * fed 300 calls earlier. A non-zero reset starts the channel afresh from this sample, as does
	 * the first call.
	 */
	public int BLFilterRTCH1(int data, int reset) {
		if (mChannel1 == null || reset != 0) {
			mChannel1 = newChain(data);
		}
		return runChain(mChannel1, data);
	}

	/**
	 * Real-time baseline of channel 2; works like BLFilterRTCH1 with its own state.
	 */
	public int BLFilterRTCH2(int data, int reset) {
		if (mChannel2 == null || reset != 0) {
			mChannel2 = newChain(data);
		}
		return runChain(mChannel2, data);
	}

	private static MovingAverage[] newChain(int first) {
		MovingAverage[] chain = new MovingAverage[PASSES];
		for (int i = 0; i < PASSES; i++) {
			chain[i] = new MovingAverage(first);
		}
		return chain;
	}

	private static int runChain(MovingAverage[] chain, int data) {
		double value = data;
		for (int i = 0; i < chain.length; i++) {
			value = chain[i].next(value);
		}
		return (int) Math.round(value);
	}

	/**
	 * Causal moving average over the last WINDOW values, kept as a running sum over a ring
	 * buffer.
	 */
	private static class MovingAverage {
		private final double[] ring = new double[WINDOW];
		private double sum;
		private int pos;

		MovingAverage(double first) {
			for (int i = 0; i < WINDOW; i++) {
				ring[i] = first;
			}
			sum = first * WINDOW;
		}

		double next(double value) {
			sum += value - ring[pos];
			ring[pos] = value;
			pos++;
			if (pos == WINDOW) {
				pos = 0;
			}
			return sum / WINDOW;
		}
	}
}
