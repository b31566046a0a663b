package com.jalsanor.ttm;

/**
 * Discrete Fourier transform of complex values (TTMAct2.calculate), as a direct sum, so any length
 * is taken.
 */
public class FFT {

	public static Complex[] fft(Complex[] x) {
		int n = x.length;
		Complex[] y = new Complex[n];
		for (int k = 0; k < n; k++) {
			double re = 0, im = 0;
			for (int t = 0; t < n; t++) {
				double a = -2 * Math.PI * k * t / n;
				re += x[t].re * Math.cos(a) - x[t].im * Math.sin(a);
				im += x[t].re * Math.sin(a) + x[t].im * Math.cos(a);
			}
			y[k] = new Complex(re, im);
		}
		return y;
	}
}
