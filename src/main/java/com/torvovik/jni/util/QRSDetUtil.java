package com.torvovik.jni.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Beat detection on a live ECG trace, one detector state per sampling rate (the package name is
 * that of a native detector; no native library is part of the app, so it is computed here): the
 * slope of the trace, squared and integrated over 150 ms, marks a beat where it rises above half
 * the level of the last beats (learned over the first 2 s), at most one beat in 200 ms.
 */
public class QRSDetUtil {

	private static final Map<Integer, Detector> DETECTORS = new HashMap<>();

	/** Feeds one sample; init != 0 resets the rate's detector. Returns 1 on the sample a beat is found. */
	public static synchronized int detect(int rate, int sample, int init) {
		if (init != 0 || DETECTORS.get(rate) == null) {
			DETECTORS.put(rate, new Detector(rate));
			if (init != 0) {
				return 0;
			}
		}
		return DETECTORS.get(rate).add(sample) ? 1 : 0;
	}

	/** The heart rate (beats per minute) of two beats found at these sample counts. */
	public static float getHeartRate(int rate, float previous, float current) {
		return 60f * rate / (current - previous);
	}

	private static class Detector {
		final int rate;
		final int[] last = new int[2];
		final long[] window;
		long sum;
		long level;
		long peak;
		int count;
		int sinceBeat;
		boolean above;

		Detector(int rate) {
			this.rate = rate;
			window = new long[Math.max(1, rate * 150 / 1000)];
		}

		boolean add(int sample) {
			if (count == 0) {
				last[0] = last[1] = sample;
			}
			long slope = sample - last[0];
			last[0] = last[1];
			last[1] = sample;
			int i = count++ % window.length;
			sum += slope * slope - window[i];
			window[i] = slope * slope;
			long integrated = sum / window.length;
			sinceBeat++;
			if (count < 2 * rate) {
				level = Math.max(level, integrated);
				return false;
			}
			boolean high = integrated > level / 2;
			if (high) {
				peak = Math.max(peak, integrated);
			} else if (above) {
				level = (level * 3 + peak) / 4;
				peak = 0;
			}
			boolean beat = high && !above && sinceBeat > rate / 5;
			if (beat) {
				sinceBeat = 0;
			}
			above = high;
			return beat;
		}
	}
}
