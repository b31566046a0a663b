/*
 * Stands in for RealDoubleFFT of jfftpack (the Java port of FFTPACK), which no registry here serves.
 * Only what the app calls: the constructor and the forward transform ft, in FFTPACK's rfftf output
 * layout and scale (no normalisation), computed as a direct sum.
 */
package ca.uol.aig.fftpack;

public class RealDoubleFFT {

	private final int n;

	public RealDoubleFFT(int n) {
		this.n = n;
	}

	/**
	 * Forward transform of n real values in place: x[0] = sum, then for each frequency k the real
	 * part at 2k-1 and the imaginary part (of exp(-i...)) at 2k; for even n the last value is the
	 * real part at n/2.
	 */
	public void ft(double[] x) {
		double[] in = x.clone();
		for (int k = 0; k <= n / 2; k++) {
			double re = 0, im = 0;
			for (int t = 0; t < n; t++) {
				double a = 2 * Math.PI * k * t / n;
				re += in[t] * Math.cos(a);
				im -= in[t] * Math.sin(a);
			}
			if (k == 0) {
				x[0] = re;
			} else if (2 * k < n) {
				x[2 * k - 1] = re;
				x[2 * k] = im;
			} else {
				x[n - 1] = re;
			}
		}
	}
}
