package com.jalsanor.ttm;

/**
 * Radix-2 FFT of one block of real samples (the block length must be a power of two, the callers
 * use 512). calculate returns the magnitude of each frequency bin up to half the block length.
 */
public class FFT2 {

	public float[] calculate(float[] data) {
		int n = data.length;
		float[] re = new float[n];
		float[] im = new float[n];
		int bits = Integer.numberOfTrailingZeros(n);
		// copy the samples in bit-reversed order so the butterflies can run in place
		for (int i = 0; i < n; i++) {
			int j = bits == 0 ? 0 : Integer.reverse(i) >>> (32 - bits);
			re[j] = data[i];
		}
		for (int size = 2; size <= n; size <<= 1) {
			int half = size >> 1;
			double step = -2 * Math.PI / size;
			for (int start = 0; start < n; start += size) {
				for (int k = 0; k < half; k++) {
					float wr = (float) Math.cos(step * k);
					float wi = (float) Math.sin(step * k);
					int a = start + k;
					int b = a + half;
					float tr = re[b] * wr - im[b] * wi;
					float ti = re[b] * wi + im[b] * wr;
					re[b] = re[a] - tr;
					im[b] = im[a] - ti;
					re[a] += tr;
					im[a] += ti;
				}
			}
		}
		float[] magnitude = new float[n / 2];
		for (int i = 0; i < magnitude.length; i++) {
			magnitude[i] = (float) Math.sqrt(re[i] * re[i] + im[i] * im[i]);
		}
		return magnitude;
	}
}
