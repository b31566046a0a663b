package com.jalsanor.ttm.fft;

/**
 * Discrete Fourier transform of n real values (FrequencyScanner), as a direct sum, with the output
 * packed as in JTransforms' realForward: a[2k] = Re[k], a[2k+1] = Im[k], and a[1] = Re[n/2] for even
 * n or Im[(n-1)/2] for odd n.
 */
public class DoubleFFT_1D {

	private final int n;

	public DoubleFFT_1D(int n) {
		this.n = n;
	}

	public void realForward(double[] a) {
		double[] in = new double[n];
		System.arraycopy(a, 0, in, 0, n);
		for (int k = 0; k <= n / 2; k++) {
			double re = 0, im = 0;
			for (int t = 0; t < n; t++) {
				double w = 2 * Math.PI * k * t / n;
				re += in[t] * Math.cos(w);
				im -= in[t] * Math.sin(w);
			}
			if (2 * k < n) {
				a[2 * k] = re;
			} else {
				a[1] = re;
			}
			if (k > 0 && 2 * k < n) {
				a[2 * k + 1 < n ? 2 * k + 1 : 1] = im;
			}
		}
	}
}
