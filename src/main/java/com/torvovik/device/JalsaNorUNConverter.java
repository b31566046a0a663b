/*
 * Turns the 24-byte chunks from JalsaNorUN back into samples for passage 1, sending them through
 * JalsaNorUNFilter when setFilter turned filtering on and straight to the sink otherwise.
 * readBuffer joins the passage's chunks into one buffer kept in the sink.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.torvovik.blecore.utils.EcgSampleDecoder;

import java.util.List;

public class JalsaNorUNConverter implements IConverter {


	/**
	 * False until setFilter is called; picks the path in onData.
	 */
	private boolean filter;

	@Override
	public void setFilter(boolean filterFlag) {
		filter = filterFlag;
	}

	private JalsaNorUNFilter mUNFilter;

	public JalsaNorUNConverter() {
		mUNFilter = new JalsaNorUNFilter();
	}

	@Override
	public void onData(@NonNull SampleSink dataProvider, @NonNull byte[] data, int passage, boolean discardLast) {
		// Each byte pair becomes one sample through EcgSampleDecoder.toInt, so a 24-byte chunk
		// gives twelve; they go to passage 1 whatever passage is.
		int[] samples = bytesToInts(data);

		if (filter) {
			// Only the unfiltered path hands discardLast on to the sink.
			mUNFilter.processWithCallback(samples, dataProvider, 1);
		} else
			dataProvider.addSamples(samples, 1, discardLast);
	}

	@Override
	public int[] filterValues(int[] originalSamples) {
		return mUNFilter.filterSamples(originalSamples);
	}

	@Override
	public byte[] readBuffer(SampleSink dataProvider) {
		// Built once at 24 bytes per chunk, then the stored buffer is returned; null when passage
		// 1 has no chunks.
		if (dataProvider.getBuffer() == null) {
			List<byte[]> aPassage = dataProvider.getChunks().get(1);
			if (aPassage == null) return null;
			byte[] bt = new byte[24 * aPassage.size()];
			for (int i = 0; i < aPassage.size(); i++) {
				byte[] ecg = aPassage.get(i);
				System.arraycopy(ecg, 0, bt, i * 24, ecg.length);
			}
			dataProvider.setBuffer(bt);
		}
		return dataProvider.getBuffer();
	}


	@NonNull
	private int[] bytesToInts(byte[] bytes) {
		int[] ints = new int[(bytes.length) / 2];
		for (int i = 0; i < bytes.length / 2; i++) {
			ints[i] = EcgSampleDecoder.toInt(bytes[2 * i], bytes[2 * i + 1]);
		}
		return ints;

	}

	@Override
	public void onSamples(@NonNull SampleSink dataProvider, @NonNull int[] ecg, int passage, boolean discardLast) {

	}

	@Override
	public void onChannels(@NonNull SampleSink dataProvider, @NonNull int[][] ecg, int passage, boolean discardLast) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the Parcel constructor's order: filter flag, then the filter.
		dest.writeByte(this.filter ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.mUNFilter, flags);
	}

	protected JalsaNorUNConverter(Parcel in) {
		this.filter = in.readByte() != 0;
		this.mUNFilter = in.readParcelable(JalsaNorUNFilter.class.getClassLoader());
	}

	public static final Parcelable.Creator<JalsaNorUNConverter> CREATOR = new ParcelCreator<>(JalsaNorUNConverter::new, JalsaNorUNConverter[]::new);
}
