package com.torvovik.jni.util;

/** The heart rate shown: the mean of the last 8 beat-to-beat rates added. */
public class HeartBeatCounter {

	private final int[] rates = new int[8];
	private int count;

	public void add(int rate) {
		rates[count++ % rates.length] = rate;
	}

	public int getHeartRate() {
		int n = Math.min(count, rates.length);
		if (n == 0) {
			return 0;
		}
		int sum = 0;
		for (int i = 0; i < n; i++) {
			sum += rates[i];
		}
		return sum / n;
	}
}
