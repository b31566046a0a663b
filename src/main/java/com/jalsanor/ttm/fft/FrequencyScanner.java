/*
 * Estimates the dominant frequency of a block of 16-bit samples. It applies a Hamming window and
 * places the result at the start of a zeroed array 25 times the block length. It then runs
 * DoubleFFT_1D.realForward and converts the index of the largest-magnitude pair to hertz. The
 * window is cached and rebuilt only when the block length changes.
 */
package com.jalsanor.ttm.fft;

public class FrequencyScanner {
	
	private double[] window = null;

	
	public double extractFrequency(short[] buffer, int sampleRate) {
		// Zero-pad the input to 25 times its length for finer frequency resolution
		int scale = 25;
		int fftSize = scale * buffer.length;
		DoubleFFT_1D fft = new DoubleFFT_1D(fftSize);
		
		double [] fftOut = new double[2*fftSize];
		double [] rdata = applyWindow(buffer);
		System.arraycopy(rdata, 0, fftOut,  0, rdata.length);
		fft.realForward(fftOut);
		double currentMax = Double.NEGATIVE_INFINITY;
		int currentMaxIndex = -1;

		for (int i=0; i<fftOut.length/2; i++) {
			double fr = fftOut[2*i];
			double fi = fftOut[2*i+1];
			double magnitude = Math.sqrt(fr * fr + fi * fi);
		
			if (magnitude > currentMax) {
				currentMax = magnitude;
				currentMaxIndex = i;
			}
		   }

		// Bin spacing is sampleRate/fftSize. A 1024-sample block at 44100 Hz gives fftSize 25600,
		// so index 580 maps to about 999 Hz.
		double frequencyWithHighestMagnitude = ((double)sampleRate*currentMaxIndex) / (double)(fftOut.length/2);


		return frequencyWithHighestMagnitude;
	}

	private void buildHammWindow(int len) {
		if (window != null) {
			if (window.length == len) {
				return;
			}
		}
		window = new double[len];
		for (int i = 0; i <len; i++) {
			window[i] = 0.54 - 0.46 * Math.cos(Math.PI * 2 * i / (len-1.0));
		}
	}

	private double[] applyWindow(short[] buffer) {
		double[] dst = new double[buffer.length];
		buildHammWindow(dst.length);
		for (int i = 0; i < buffer.length; i++) {
		    dst[i] = buffer[i] * window[i];
		}
		return dst;
	}
}
