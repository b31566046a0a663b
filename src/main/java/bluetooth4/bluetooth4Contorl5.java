package bluetooth4;

import androidx.fragment.app.Fragment;

import com.data.JalsaNorData;
import com.quarevex.ECG.FragmentECGRuningThree;
import com.quarevex.ECG.FragmentECGRuningThreeone2;

/**
 * 3-lead collector (style "30"), started by BLbaseACT2 with "id" 5. Same connection, screens and
 * saving as bluetooth4Contorl; the recorder sends the record in two parts:
 * part one live, two channels of 24-bit big-endian samples at 160 Hz (20-byte packets: 2-byte
 * serial + 3 x 6 bytes), decoded by ByteToInt.GetStyleResult3 into JalsaNorData.gData and drawn by
 * FragmentECGRuningThree; then part two, the third channel (serials start again at 0, 6 samples a
 * packet), decoded by ByteToInt.GetStyleResult31 into JalsaNorData.gData3 at the write position
 * it shares with gData, and drawn by FragmentECGRuningThreeone2 (one channel of 3-byte samples
 * read from gData, which then is the part-two buffer) with the progress in percent.
 * The record holds 9 bytes per point, channels 1, 2, 3, the layout FragmentHistoryViewBase.datatoInt3
 * reads.
 */
public class bluetooth4Contorl5 extends bluetooth4Contorl {
	private boolean mPartTwo = false;
	private byte[] mPartOne;

	@Override
	protected void initStyle(int id) {
		JalsaNorData.gStyle = "30";
		mBytesSecond = 960;
	}

	@Override
	protected void HeartRateData(int gSecond) {
		JalsaNorData.gCapacity = (gSecond + 5) * 960;
		JalsaNorData.gData = new byte[JalsaNorData.gCapacity];
	}

	@Override
	protected void initloading() {
		mPartTwo = false;
		super.initloading();
	}

	@Override
	protected Fragment newRuning() {
		return new FragmentECGRuningThree();
	}

	@Override
	protected void onPacket(byte[] bslval) {
		if (mPartTwo) {
			FragmentECGRuningThreeone2 fragment = (FragmentECGRuningThreeone2) mRuning;
			if (fragment.ecg != null)
				fragment.ecg.setbtiListener(mByteToInt);
			mByteToInt.GetStyleResult31(bslval);
			return;
		}
		FragmentECGRuningThree fragment = (FragmentECGRuningThree) mRuning;
		if (fragment.ecg != null)
			fragment.ecg.setbtiListener(mByteToInt);
		mByteToInt.GetStyleResult3(bslval);
		setSurplus(fragment.tx);
	}

	@Override
	protected void onProgress(int progress) {
		FragmentECGRuningThreeone2 fragment = (FragmentECGRuningThreeone2) mRuning;
		if (fragment.tx != null)
			fragment.tx.setText(progress + "%");
	}

	/**
	 * Part one full: part two follows, one 3-byte channel per point, so half the size. Part two
	 * full: save.
	 */
	@Override
	protected void onDataFull(String storeData) {
		if (!mPartTwo) {
			mPartTwo = true;
			mPartOne = JalsaNorData.gData;
			JalsaNorData.gData3 = new byte[mPartOne.length / 2];
			JalsaNorData.gData = JalsaNorData.gData3;
			JalsaNorData.gCapacityIndex = 0;
			mByteToInt.bstoreData = true;
			mRuning = new FragmentECGRuningThreeone2();
			replace(mRuning);
		} else {
			ECGfinish(getSaveData());
		}
	}

	/**
	 * Part one lacks the points of its first packet, which only opened the running screen; part two
	 * is read from the same point on, so that the channels line up as the device sent them.
	 */
	@Override
	protected byte[] getSaveData() {
		int skipped = 3;
		int num = Math.min(mPartOne.length / 6, JalsaNorData.gData3.length / 3 - skipped);
		byte[] data = new byte[num * 9];
		for (int i = 0; i < num; i++) {
			System.arraycopy(mPartOne, i * 6, data, i * 9, 6);
			System.arraycopy(JalsaNorData.gData3, (i + skipped) * 3, data, i * 9 + 6, 3);
		}
		return data;
	}
}
