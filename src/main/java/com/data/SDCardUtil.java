/*
 * Finds storage volumes and SD card paths on Android and checks whether they are mounted or
 * writable. Many methods call hidden StorageManager methods (getVolumePaths, getVolumeState,
 * getVolumeList) through reflection, while others parse /system/etc/vold.fstab or the output of
 * the mount and df commands. Some probe writability by creating and deleting a file or directory.
 * The methods share no state besides the two map keys, and most catch their own exceptions and
 * fall back to an empty collection, null, false or a default path. getSecondExterPath and
 * isSecondSDcardMounted build on getAllExterSdcardPath and getFirstExterPath.
 */
package com.data;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDCardUtil {
	/**
	 * Map keys used by getSDCardInfo and getSDCardInfoBelow14 for the first and second storage
	 * entries.
	 */
	static String SDCARD_INTERNAL = "internal";
	static String SDCARD_EXTERNAL = "external";

	/**
	 * 得到sdcard的信息，14以上才行
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static HashMap<String, SDCardInfo> getSDCardInfo(Context context) {
		// The result holds at most two entries: the first volume path under the internal key and
		// the second under the external key; any further paths are left out.
		HashMap<String, SDCardInfo> result = new HashMap<String, SDCardInfo>();
		StorageManager storageManager = null;
		String[] paths = null;
		try {
			// 获取StorageManager对象
			storageManager = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);
			// 获取所有挂载点的路径
			Method method = storageManager.getClass().getMethod("getVolumePaths");

			// If the reflective call fails, paths stays null and the method returns an empty map
			// instead of throwing.
			paths = (String[]) method.invoke(storageManager);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (paths != null && paths.length > 0) {
			{
				String mPath = paths[0];
				SDCardInfo info = new SDCardInfo();
				info.setMountPoint(mPath);
				info.setMounted(checkSDCardMount14(context, mPath));
				result.put(SDCARD_INTERNAL, info);
			}
			// Example: paths {"/storage/emulated/0", "/storage/sdcard1"} gives an internal entry
			// for index 0 and an external entry for index 1; a single path gives only the internal
			// entry.
			if (paths.length >= 2) {
				String mPath = paths[1];
				SDCardInfo info = new SDCardInfo();
				info.setMountPoint(paths[1]);
				info.setMounted(checkSDCardMount14(context, mPath));
				result.put(SDCARD_EXTERNAL, info);
			}
		}
		return result;
	}

	/**
	 * 判断SD卡是否挂载
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static boolean checkSDCardMount14(Context context, String path) {
		// Returns true only when the reported volume state equals MEDIA_MOUNTED; a null path, a
		// null state or a reflection failure all give false.
		boolean result = false;
		if (path == null) {
			return result;
		}
		StorageManager storageManager = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		try {
			Method getVolumeState = storageManager.getClass().getMethod(
					"getVolumeState", String.class);
			String state = (String) getVolumeState.invoke(storageManager, path);
			result = Environment.MEDIA_MOUNTED.equals(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 旧版本
	public static HashMap<String, SDCardInfo> getSDCardInfoBelow14() {
		// Reads vold.fstab under the system root and keeps only lines starting with dev_mount; if
		// opening fails, paths stays null and the loop below does nothing.
		HashMap<String, SDCardInfo> result = new HashMap<String, SDCardInfo>();
		BufferedReader bufferedReader = null;
		List<String> paths = null;
		try {
			bufferedReader = new BufferedReader(new FileReader(Environment
					.getRootDirectory().getAbsoluteFile()
					+ File.separator
					+ "etc"
					+ File.separator + "vold.fstab"));
			String line = null;
			paths = new ArrayList<String>();
			while ((line = bufferedReader.readLine()) != null) {
				if (line.startsWith("dev_mount")) {
					paths.add(line);
				}
			}
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; paths != null && i < paths.size(); i++) {
			SDCardInfo info = new SDCardInfo();
			String element = paths.get(i);
			// Splitting on single spaces, tokens[1] is the label and tokens[2] the mount point,
			// e.g. "dev_mount sdcard /mnt/sdcard auto ..." gives label sdcard and mount point
			// /mnt/sdcard; a line with fewer than three tokens throws here, outside the try.
			String[] tokens = element.split(" ");
			info.setLabel(tokens[1]);
			info.setMountPoint(tokens[2]);
			// A mount point equal to the primary external storage directory becomes the internal
			// entry, with its mounted flag taken from the external storage state.
			if (info.getMountPoint().equals(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath())) {
				info.setMounted(Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED));
				result.put(SDCARD_INTERNAL, info);
			} else if (info.getMountPoint().startsWith("/mnt")
					&& !info.getMountPoint().equals(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath())) {
				// Other mount points under /mnt count as mounted if a temp entry already exists
				// there or one can be created; a newly made directory is deleted again.
				File file = new File(info.getMountPoint() + File.separator
						+ "temp");
				if (file.exists()) {
					info.setMounted(true);
				} else {
					boolean b = file.mkdir();
					if (b) {
						file.delete();
						info.setMounted(true);
					}else {						
						info.setMounted(false);
					}

				}
				// Each matching line overwrites the earlier entry under the same key, so the last
				// matching line wins.
				result.put(SDCARD_EXTERNAL, info);
			}
		}
		return result;
	}

	public static String getCacheDir(Context context) {
		// An empty string marks "not found yet" for both search passes and the final fallback.
		String path = "";
		try {
			StorageManager mStorageManager = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);
			Method getVolumePathsMethod = mStorageManager.getClass().getMethod(
					"getVolumePaths", new Class[0]);
			String[] paths = (String[]) getVolumePathsMethod.invoke(
					mStorageManager, new Object[0]);
			if (paths != null && paths.length > 0) {
				// 遍历所有路径，判断这些路径底下是否含有LOST.DIR，如果有，说明这是外置SDCARD
				for (String rootPath : paths) {
					File testdir = new File(rootPath + "/LOST.DIR");
					if (testdir.exists()
							&& testdir.isDirectory()) {
						// The returned path is the testdir subdirectory of the matched root,
						// whether or not that subdirectory exists yet.
						path = rootPath + "/" + "testdir";
						break;
					}
				}
				// 如果找不到路径，则遍历每个路径，创建testdir，如果创建成功，说明改目录可写，暂时可以作为外置SDCARD
				if (path.equals("")) {
					for (String rootPath : paths) {
						File testdir = new File(rootPath + "/testdir");
						try {
							// Success is judged by re-testing existence below rather than by the
							// return value of mkdirs.
							testdir.mkdirs();
						}catch (Exception e) {
							e.printStackTrace();
						}

						testdir = new File(rootPath + "/testdir");
						if (testdir.exists()
								&& testdir.isDirectory()) {
							path = rootPath + "/" + "testdir";
							break;
						}
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// If reflection failed or no root qualified, the primary external storage directory plus
		// /testdir is returned, so the result is never empty.
		if(path.equals("")){
			path = Environment.getExternalStorageDirectory() + "/testdir";
		}		
		return path;
	}

	/**
	 * Walks the StorageVolume array from getVolumeList and returns the path of the first volume
	 * whose removable flag equals is_removale; true asks for a removable volume, false for a
	 * built-in one.
	 */
	public static String getStoragePath(Context context, boolean is_removale) {
		StorageManager sm = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		Class<?> storageVolumeClazz = null;
		try {
			storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = sm.getClass().getMethod("getVolumeList");
			Method getPath = storageVolumeClazz.getMethod("getPath");
			Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
			Object result = getVolumeList.invoke(sm);
			for (int i = 0; i < Array.getLength(result); i++) {
				Object storageVolumeElement = Array.get(result, i);
				String path = (String) getPath.invoke(storageVolumeElement);
				boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
				if (is_removale == removable) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means no volume matched or reflection failed.
		return null;
	}

	public static String getSecondaryStoragePath(Context mContext) {
		try {
			StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
			Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths", new Class[0]);
			String[] paths = (String[]) getVolumePathsMethod.invoke(mStorageManager, new Object[0]);
			// Takes the second entry from getVolumePaths; with only one volume the index access
			// throws and is caught, so the method returns null.
			return paths[1]; // getSecondaryStoragePath
		} catch (Exception e) {
			Log.e("", "getSecondaryStoragePath() failed", e);
		}
		return null;
	}

	public static String getStorageState(String path, Context mContext) {
		// Returns the raw state string from the hidden getVolumeState call, such as
		// Environment.MEDIA_MOUNTED, or null on any reflection failure.
		try {
			StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
			Method getVolumeStateMethod = StorageManager.class.getMethod("getVolumeState", new Class[] { String.class });
			String state = (String) getVolumeStateMethod.invoke(mStorageManager, new Object[] { path });
			return state;
		} catch (Exception e) {
			Log.e("", "getStorageState() failed", e);
		}
		return null;
	}

	/**
	 * 得到第二个sdcard，如果没有就返回null
	 * 
	 * @return
	 */
	public static String getSecondExterPath() {
		// Only when exactly two candidate paths are found does it return the one that differs from
		// the primary external storage path; one candidate, or three or more, gives null.
		List<String> listsd = getAllExterSdcardPath();

		if (listsd.size() == 2) {
			for (String path : listsd) {
				if (path != null && !path.equals(getFirstExterPath())) {
					return path;
				}
			}
		}

		return null;
	}

	/**
	 * 判断第一个sdcard是否已挂载
	 * 
	 * @return
	 */
	public static boolean isFirstSdcardMounted() {
		// Read-only and every other state besides MEDIA_MOUNTED give false.
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断第二个sdcard是否存在且可写
	 * 
	 * @return
	 */
	public static boolean isSecondSDcardMounted() {
		String storagePath = getSecondExterPath();
		if (storagePath == null) {
			return false;
		}

		// A trailing separator is added before checkFsWritable probes the directory.
		return checkFsWritable(storagePath + File.separator);
	}

	private static boolean checkFsWritable(String storagePath) {
		if (storagePath == null) {
			return false;
		}
		// A missing directory is created first; failing to create it counts as not writable.
		File directory = new File(storagePath);
		if (!directory.isDirectory()) {
			if (!directory.mkdirs()) {
				return false;
			}
		}
		// Writability is shown by deleting any stale probe file, creating it anew and deleting it
		// again; createNewFile returning false or throwing means not writable.
		File f = new File(directory, ".keysharetestgzc");
		try {
			if (f.exists()) {
				f.delete();
			}
			if (!f.createNewFile()) {
				return false;
			}
			f.delete();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 获取内置sdcard的位置
	 * 
	 * @return
	 */
	public static String getFirstExterPath() {

		// The primary external storage path as reported by Environment; getAllExterSdcardPath also
		// adds it as the fallback entry.
		return Environment.getExternalStorageDirectory().getPath();

	}

	/**
	 * 获取所有sdcard的位置
	 * 
	 * @return
	 */
	public static List<String> getAllExterSdcardPath() {
		// Parses the output of the mount command, keeping the second space-separated column of
		// FAT, FUSE or NTFS mounts whose path contains "sd", then appends the primary path if it
		// is absent.
		List<String> exterSdcard = new ArrayList<String>();
		String exter = getFirstExterPath();
		Runtime runtime = Runtime.getRuntime();
		Process proc;
		try {
			proc = runtime.exec("mount");
			InputStream is = proc.getInputStream();

			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				// Lines containing any of these words are skipped first; these are plain substring
				// tests, so a line whose path or options contain media, data or sys is dropped
				// even if it is a FAT or FUSE mount.
				if ((line.contains("secure")) || (line.contains("asec")) || (line.contains("media")) || (line.contains("system"))
						|| (line.contains("cache")) || (line.contains("sys")) || (line.contains("data")) || (line.contains("tmpfs"))
						|| (line.contains("shell")) || (line.contains("root")) || (line.contains("acct")) || (line.contains("proc"))
						|| (line.contains("misc")) || (line.contains("obb"))) {
					continue;
				}

				if ((line.contains("fat")) || (line.contains("fuse")) || (line.contains("ntfs"))) {
					// Example: "/dev/x /mnt/sdcard vfat rw" has columns[1] = /mnt/sdcard, which
					// matches fat through vfat and contains sd, so it is added once.
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1) {
						String path = columns[1];
						if (path != null && !exterSdcard.contains(path)
								&& path.contains("sd")) {
							exterSdcard.add(columns[1]);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Adding the primary path last keeps the list from being empty, even if the command fails.
		if (!exterSdcard.contains(exter)) {
			exterSdcard.add(exter);
		}
		return exterSdcard;
	}

	public static void getAllExterSdcardPath1() {
	}

	/**
	 * 得sdcard的信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static List listAvaliableStorage(Context mContext) {
		// Returns StorageInfo objects for volumes whose path is an existing writable directory and
		// whose state reports mounted; each gets its removable flag filled in before it is added.
		ArrayList storages = new ArrayList(5);
		StorageManager mStorageManager = (StorageManager) mContext
				.getSystemService("storage");
		try {
			Method getVolumePathsMethod = StorageManager.class.getMethod(
					"getVolumeList", new Class[0]);
			getVolumePathsMethod.setAccessible(true);
			Object[] volumes = (Object[]) getVolumePathsMethod.invoke(
					mStorageManager, new Object[0]);
			if (volumes != null) {
				for (int i = 0; i < volumes.length; i++) {
					Object volume = volumes[i];
					Method getPath = volume.getClass()
							.getMethod("getPath");
					String path = (String) getPath.invoke(volume);
					StorageInfo si = new StorageInfo(path);

					File file = new File(si.path);
					// Missing or unwritable paths are skipped before the state query, so they
					// never reach the result.
					if ((!file.exists()) || (!file.isDirectory())
							|| (!file.canWrite())) {
						continue;
					}
					Method isRemovableMethod = volume.getClass()
							.getMethod("isRemovable");

					try {
						Method getVolumeStateMethod = StorageManager.class
								.getMethod("getVolumeState",
										new Class[] { String.class });
						// If this query fails, si.state keeps whatever the StorageInfo constructor
						// set, and isMounted decides from that.
						si.state = (String) getVolumeStateMethod.invoke(
								mStorageManager, new Object[] { si.path });
					} catch (Exception localException1) {
						localException1.printStackTrace();
					}

					if (si.isMounted()) {
						Boolean isRemove = (Boolean) isRemovableMethod
								.invoke(volume);
						si.isRemoveable = isRemove.booleanValue();
						storages.add(si);
					}
				}
			}

		} catch (Exception localException2) {
			localException2.printStackTrace();
		}
		storages.trimToSize();
		return storages;
	}

	/*
	 * 列出系统命令输出的可用路径
	 */
	public static ArrayList<String> getCmdAvaibleDirectory(boolean use_fs) {
		ArrayList<String> outList = new ArrayList<String>();

		if (outList == null) {
			return null;
		}

		try {

			// Runs mount and reads column 1, or, when use_fs is true, runs df and reads column 0.
			String cmd = "mount";
			// colend is the index the column count must exceed and i is the column read; the two
			// stay equal for each command.
			int colend = 1;
			int i = 1;
			if (use_fs) {
				cmd = "df";
				colend = 0;
				i = 0;
			}
			java.lang.Process proc;

			proc = Runtime.getRuntime().exec(cmd);

			InputStream is = proc.getInputStream();

			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);

			String line = null;
			while ((line = br.readLine()) != null) {
				// Only leading and trailing spaces are trimmed before splitting on single spaces,
				// so an empty token in column i is skipped by the length check below.
				String[] items = line.trim().split(" ");
				String path;
				if (items != null && items.length > colend) {
					path = items[i];
				} else {
					path = null;
				}
				if (path != null && path.length() > 0) {
					path = path.trim();
					// Example: /mnt/sdcard becomes /mnt/sdcard/ before the directory checks, so
					// each added path ends in a slash and must be readable and writable.
					if ('/' != path.charAt(path.length() - 1)) {
						path = path + '/';
					}
					File file = new File(path);
					if (file != null && file.exists() && file.isDirectory()
							&& file.canRead() && file.canWrite()) {
						outList.add(path);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outList;
	}

	// 取得SD卡的路径
	public static String getSdCardPath() {
		// Tries, in order: the sdcard dev_mount entry in vold.fstab; then, only when reading that
		// file throws, the SECONDARY_STORAGE or EXTERNAL_STORAGE environment variable; then the
		// primary external storage directory; then any writable sibling of it; and finally the
		// empty string.
		try {
			FileReader vold = new FileReader("/system/etc/vold.fstab");
			BufferedReader vold_fstab = new BufferedReader(vold);

			while (vold_fstab.ready()) {
				String line = vold_fstab.readLine().trim();
				if (line.startsWith("dev_mount")) {
					String str[] = line.split(" ");
					// Lines with fewer than five space-separated fields are skipped; for a match,
					// str[2] is the mount point and is returned only if it exists and is writable.
					if (str.length < 5) {
						continue;
					}
					if (str[0].equals("dev_mount") && str[1].equals("sdcard")) {
						// The reader is closed before the check, so if the path is not writable
						// the next ready or readLine call throws and control moves to the
						// environment-variable fallback.
						vold_fstab.close();
						File file = new File(str[2]);
						if (file.exists() && file.canWrite()) {
							return str[2];
						}

					}
				}

			}
		} catch (Exception e) {
			String path = "";
			Map<String, String> evn = System.getenv();
			if (evn.containsKey("SECONDARY_STORAGE")) {
				path = evn.get("SECONDARY_STORAGE");

				// SECONDARY_STORAGE can list several paths separated by colons; only the first is
				// used, e.g. "/storage/sdcard1:/storage/usb" gives /storage/sdcard1.
				String[] paths = path.split(":");
				path = paths[0];
			} else if (evn.containsKey("EXTERNAL_STORAGE")) {
				path = evn.get("EXTERNAL_STORAGE");
			}

			File file = new File(path);
			if (file.exists() && file.canWrite()) {
				return path;
			}

		}

		// Reached when vold.fstab had no usable sdcard line, or when the environment fallback
		// found nothing writable.
		String path = android.os.Environment.getExternalStorageDirectory()
				.getPath();

		if (new File(path).exists()) {
			return path;
		}
		File mountRoot = android.os.Environment.getExternalStorageDirectory();
		if (mountRoot != null) {
			// Scans the siblings of the primary storage directory and returns the first writable
			// one.
			File[] rootFiles = mountRoot.getParentFile().listFiles();
			if (rootFiles != null) {
				int length = rootFiles.length;
				for (int i = 0; i < length; i++) {
					File file = rootFiles[i];
					if (file.canWrite() && new File(file.getPath()).exists()) {
						return file.getPath();
					}
				}
			}
		}
		return "";
	}
}
