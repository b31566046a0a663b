/*
 * Stand-in for a TTM (transtelephonic) ECG transmitter held to the phone's microphone. The device is
 * not rebuilt: it sends its ECG as a frequency-modulated tone, so this source computes that tone,
 * sampled as 16-bit PCM at the microphone's rate, each given frequency for one block of samples in
 * turn (the phase runs on across blocks), and hands it to AudioRecord through Robolectric's audio
 * shadow (ShadowAudioRecord.setSource) at the pace a microphone delivers it. Used by the tests,
 * never by the app itself.
 */
package com.jalsanor.stub;

import org.robolectric.shadows.ShadowAudioRecord;

public class TtmTransmitter implements ShadowAudioRecord.AudioRecordSource {

	private final int rate;
	private final int block;
	private final double amplitude;
	private final double[] hz;
	private long sample;
	private double phase;

	/** A tone of the given amplitude (1 = full scale), each frequency lasting block samples. */
	public TtmTransmitter(int rate, int block, double amplitude, double... hz) {
		this.rate = rate;
		this.block = block;
		this.amplitude = amplitude;
		this.hz = hz;
	}

	@Override
	public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
		for (int i = 0; i < sizeInShorts; i++, sample++) {
			phase += 2 * Math.PI * hz[(int) (sample / block % hz.length)] / rate;
			audioData[offsetInShorts + i] = (short) Math.round(amplitude * 32767 * Math.sin(phase));
		}
		try {
			Thread.sleep(sizeInShorts * 1000L / rate);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return sizeInShorts;
	}
}
