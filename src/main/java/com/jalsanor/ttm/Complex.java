package com.jalsanor.ttm;

/**
 * A complex number: the values FFT.fft transforms (TTMAct2.calculate).
 */
public class Complex {

	final double re;
	final double im;

	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}
}
