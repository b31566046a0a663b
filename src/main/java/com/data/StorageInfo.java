package com.data;

import android.os.Environment;

/**
 * A storage volume listed by SDCardUtil.listAvaliableStorage. The fields are filled in directly
 * by that method: state from StorageManager.getVolumeState, isRemoveable from the volume.
 */
public class StorageInfo {
	public String path;
	public String state;
	public boolean isRemoveable;

	public StorageInfo(String path) {
		this.path = path;
	}

	/**
	 * True when the volume state is "mounted"; false while the state is unknown (null).
	 */
	public boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(state);
	}
}
