/*
 * Describes one Holter recording file found on a device for the copy screen: its name, size, path,
 * display description, and copy progress and status. Instances move between components as
 * Parcelables. The name drives both the looked-up description and the recording type, and status
 * plus progress build the status line shown to the user. Equality and hashing use only name, size
 * and path, so changes to progress or status never alter identity.
 */
package com.jalsanor.ui.check.holter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import com.jalsanor.model.RecordType;

import com.jalsanor.R;

public class HolterEntity implements Parcelable {
	private String fileName;
	private long fileSize;
	private String fileDescription;
	private String path;
	private int progress;
	/**
	 * Starts at -1, which matches none of the STATUS_ constants, so getStatusText returns an empty
	 * string until a status is set.
	 */
	private int status = -1;

	public static final int STATUS_COPYING = 1;
	public static final int STATUS_COPYING_ERROR = 2;
	public static final int STATUS_COPYING_COMPLETE = 3;

	/**
	 * Grouped in threes per recorder, always in EVT, INF, DCM order; resolveFileDescription
	 * depends on that order through its index modulo 3.
	 */
	public static final String[] HOLTER_FILE_NAMES = {
			"AR12ECG.EVT", "AR12ECG.INF", "AR12ECG.DCM",
			"BOS3ECG.EVT", "BOS3ECG.INF", "BOS3ECG.DCM",
			"HQECG3C.EVT", "HQECG3C.INF", "HQECG3C.DCM",
			"HQECG12C.EVT", "HQECG12C.INF", "HQECG12C.DCM"
	};

	/**
	 * Picked by the file's position modulo this array's length, so entry 0 serves every .EVT name,
	 * entry 1 every .INF and entry 2 every .DCM.
	 */
	@StringRes
	public static final int[] HOLTER_FILE_DESCRIPTION = {
			R.string.check_holter_description_evt,
			R.string.check_holter_description_inf,
			R.string.check_holter_description_dcm,
	};
	
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFileDescription(String fileDescription) {
		this.fileDescription = fileDescription;
	}
	
	public HolterEntity() { }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fileName);
		dest.writeLong(this.fileSize);
		dest.writeString(this.fileDescription);
		dest.writeString(this.path);
		dest.writeInt(this.progress);
		dest.writeInt(this.status);
	}

	public String getFileName() {
		return fileName;
	}

	public String getPath() {
		return path;
	}

	public int getProgress() {
		return progress;
	}

	public String getFileDescription() {
		return fileDescription;
	}
	
	public int getStatus() {
		return status;
	}

	public long getFileSize() {
		return fileSize;
	}
	
	public String getStatusText(Context context) {
		final StringBuilder status = new StringBuilder();
		final StringBuilder text = new StringBuilder();
		switch (this.status) {
			case STATUS_COPYING:
				status.append(context.getString(R.string.check_holter_copying));
				// Only the copying state appends progress; for example, progress 42 gives the
				// copying label followed by 42%.
				text.append(progress).append("%");
				break;
			case STATUS_COPYING_COMPLETE:
				status.append(context.getString(R.string.check_holter_copy_complete));
				break;
			case STATUS_COPYING_ERROR:
				status.append(context.getString(R.string.check_holter_copying_error));
				break;
		}
		return status.append(text).toString();
	}

	public RecordType getHolterType() {
		// Matched by name prefix, so all three files of one recorder map to the same type; names
		// with no known prefix give UNKOWN.
		if (fileName.startsWith("HQECG12C")) {
			return RecordType.HDV_Holter_12CH;
		} else if (fileName.startsWith("HQECG3C")) {
			return RecordType.HDV_Holter_3CH;
		} else if (fileName.startsWith("BOS3ECG")) {
			return RecordType.Holter_3CH;
		} else if (fileName.startsWith("AR12ECG")) {
			return RecordType.Holter_12CH;
		}
		else
			return RecordType.UNKOWN;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing either side alone
	 * misaligns every later field.
	 */
	protected HolterEntity(Parcel in) {
		fileName = in.readString();
		fileSize = in.readLong();
		fileDescription = in.readString();
		path = in.readString();
		progress = in.readInt();
		status = in.readInt();
	}

	public String resolveFileDescription(Context context) {
		// A description that is already set, by the setter or an earlier call, is kept, and a
		// looked-up one is cached in the field. Example: HQECG3C.DCM sits at index 8, and 8 % 3 =
		// 2, so it gets the DCM description.
		if (fileDescription == null) {
			if (fileName != null) {
				String[] names = HOLTER_FILE_NAMES;
				for (int i=0; i<names.length; i++) {
					if (names[i].equals(fileName)) {
						fileDescription = context.getString(HOLTER_FILE_DESCRIPTION[i % HOLTER_FILE_DESCRIPTION.length]);
					}
				}
			}
		}
		// Covers a null name and names absent from HOLTER_FILE_NAMES; this fallback is cached too.
		if (fileDescription == null) {
			fileDescription = context.getString(R.string.check_holter_description_unkown);
		}
		return fileDescription;
	}

	public static final Creator<HolterEntity> CREATOR = new Creator<HolterEntity>() {
		@Override
		public HolterEntity createFromParcel(Parcel source) {
			return new HolterEntity(source);
		}

		@Override
		public HolterEntity[] newArray(int size) {
			return new HolterEntity[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof HolterEntity)) return false;

		HolterEntity that = (HolterEntity) o;

		if (fileSize != that.fileSize) return false;
		if (!fileName.equals(that.fileName)) return false;
		return path.equals(that.path);

	}

	@Override
	public int hashCode() {
		int result = fileName.hashCode();
		// Folds the 64-bit size into an int by XORing its high and low halves.
		result = 31 * result + (int) (fileSize ^ (fileSize >>> 32));
		result = 31 * result + path.hashCode();
		return result;
	}
}
