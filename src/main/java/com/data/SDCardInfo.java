package com.data;

/**
 * A storage volume found by SDCardUtil: its label, where it is mounted and whether it is
 * usable.
 */
public class SDCardInfo {
	private String label;
	private String mountPoint;
	private boolean mounted;

	public SDCardInfo() {
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public void setMounted(boolean mounted) {
		this.mounted = mounted;
	}
}
