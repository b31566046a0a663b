/*
 * A storage screen that, on creation, shows the device's total internal memory size beside a
 * second label. Its other methods find mount points by reading the output of the shell commands
 * `mount` or `cat /proc/mounts`, adding the paths to the shared mList_Path. They also walk
 * directory trees into the shared mFileList and pick out files whose names end in INF, EVT or DCM.
 * getUSBFile relies on getFile having filled mFileList with at least three entries. It then packs
 * the first three into one new file under external storage: a fixed header, then for each file a
 * length field, a name field and the file's bytes.
 */
package com.jalsanor;

import android.app.Activity;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.data.IsBoolean;
import com.data.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class testActivity extends Activity{

	Button btnStart;
	Button btnExit;
	ZoomControls zctlX;// X轴缩放控制
	ZoomControls zctlY;// Y轴缩放控制
	ClsOscilloscope clsOscilloscope = new ClsOscilloscope(); // 专门画实时波形的类
	SurfaceView sfv;
	Paint mPaint;

	static final int xMin = 8;
	static final int xMax = 16;
	static final int yMin = 1;
	static final int yMax = 10;

	private TextView text1;
	private TextView text2;
	private TextView text3;
	private ProgressBar pro;
	private ProgressBar pro1;
	StorageManager mStorageManager;

	AudioRecord audioRecord;
	int recBufSize;
	static final int frequency = 22050;
	static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before findView, because findViewById searches it; without
		// it the lookups give null and setText throws.
		setContentView(R.layout.test);
		findView();
	}

	private void findView() {
		text1 = (TextView) findViewById(R.id.textView1);
		text2 = (TextView) findViewById(R.id.textView2);
		text3 = (TextView) findViewById(R.id.textView3);

		pro = (ProgressBar) findViewById(R.id.progressBar1);

		// formatFileSize turns the byte count from Util into a short readable size string, which
		// is appended to the label text.
		text1.setText(getResources().getString(R.string.phoneconnectspace)
				+ Formatter.formatFileSize(this, Util.getTotalInternalMemorySize()));
		text2.setText(getResources().getString(R.string.deviceconnectspace));

	}

	/**
	 * Reads `mount` output line by line and keeps the second space-separated field of lines that
	 * mention "fat" or "fuse". For example, "/dev/block/vold/179:1 /mnt/sdcard vfat rw" adds
	 * "/mnt/sdcard", since "vfat" contains "fat". Paths are appended to mList_Path, nothing is
	 * returned, and repeats across calls are not removed.
	 */
	public void getExterPath() {
		String columnStr = null;

		String result = null;

		Process process;
		try {
			process = Runtime.getRuntime().exec("mount");
			InputStream ins = process.getInputStream();

			InputStreamReader insReader = new InputStreamReader(ins);
			BufferedReader br = new BufferedReader(insReader);
			while ((result = br.readLine()) != null) {
				// The exclusion is tested first, so a line holding both "asec" and "fat" is
				// dropped.
				if ((result.contains("secure")) || result.contains("asec"))
					continue;
				else{
					// The "fat" test runs before "fuse" and ends with continue, so a line matching
					// both adds its path only once.
					if (result.contains("fat")) {
						columnStr = result;
						String vold[] = columnStr.split(" ");
						// A line with no space splits into one element and is skipped here instead
						// of raising an index error.
						if ( null != vold && vold.length > 1 ) {
							IsBoolean.ontry1("columns[1]    " +  vold[1], "HolterAct");
							mList_Path.add(vold[1]);
						}
						continue;
					}
					if (result.contains("fuse")) {
						columnStr = result;

						String vold[] = columnStr.split(" ");
						if ( null != vold && vold.length > 1 ) {
							IsBoolean.ontry1("columns[1]    " +  vold[1], "HolterAct");
							mList_Path.add(vold[1]);
						}
						continue;
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including the exec itself, ends the scan, but paths already added stay
			// in mList_Path.
			e.printStackTrace();
		}

	}

	/**
	 * 获取系统挂载的设备列表
	 * 通过shell命令“cat /proc/mounts”获取
	 * @return 挂载列表{@link List}
	 */
	public List getMountPathList() {
		// Collects mount points that are readable, writable directories, both into the returned
		// list and into mList_Path. If anything throws, the external storage directory path is
		// appended after whatever was gathered before the failure.
		List mMounts = new ArrayList();

		Runtime runtime = Runtime.getRuntime();
		Process proc = null;
		try { // 执行shell命令"cat /proc/mounts"
			proc = runtime.exec("cat /proc/mounts");
			InputStream is = proc.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bis));

			String line; // 保存bufferedReader读取的字符串行
			while ((line = bufferedReader.readLine()) != null) // 循环读取bufferedReader中的字符串行
			{

				// * 字符串行数据示例：
				// * asec /mnt/asec tmpfs rw,relatime,mode=755,gid=1000 0 0
				// * 以空格(" ")分割字符串行，切割所得数组的第二个元素即是挂载点

				String mountPath = line.split(" ")[1]; // 切割字符串行，获取当前字符串行的挂载点的路径
				File mountPathFile = new File(mountPath); // 根路径

				// Only a mount point that is a directory and both readable and writable reaches
				// the add step; others such as read-only system mounts are passed over.
				if (mountPathFile.isDirectory() && mountPathFile.canRead() && mountPathFile.canWrite()) {
					// 判断挂载点是否是目录、是否可读、是否可写
					if (mountPathFile.isDirectory() && mountPathFile.canRead()) {
						Log.d("MainActivity", "add -->" + mountPathFile.getAbsolutePath());
						mMounts.add(mountPath); // 挂载点符合外置存储设备的条件添加至列表
						mList_Path.add(mountPath);
						IsBoolean.ontry1("result    " + mountPath, "HolterAct");

					}

					// waitFor blocks until the cat process exits. It sits inside the loop, so it
					// is reached for each qualifying line, and after the first exit it returns at
					// once.
					if (proc.waitFor() != 0 && proc.exitValue() == 1) {
						Log.e("MainActivity", "命令执行失败!");
					}
				}
			}

			bufferedReader.close();
			bis.close();
		} catch (Exception e) {
			Log.e("MainActivity", e.toString());
			// The fallback keeps the result non-empty when the command or parsing fails.
			mMounts.add(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		}

		return mMounts; // 返回挂载点列表
	}

	/**
	 * 遍历文件树，用递归的方式去获取USB存储设备下的所有文件
	 */
	List<File> mFileList = new ArrayList<File>();
	/**
	 * This prefix is joined with "/LOST.DIR" in the entry comparison inside getFile.
	 */
	private String mSrcfilepath = "";
	private File sdDir = null;
	private File sdDir1 = null;
	private File sdDir2 = null;

	/**
	 * Recursively appends every regular file under the directory to the shared mFileList and
	 * returns that same list. The list is never cleared, so a second call adds the entries again.
	 * The order follows listFiles, which has no set order. Nested calls add to the same list, so
	 * their return values are not needed.
	 */
	public List<File> getFile(File file) {
		File fileArray[] = file.listFiles();
		IsBoolean.ontry1("getUSBFile  fileArray:" + fileArray, "HolterAct");
		// listFiles gives null when the argument is not a directory or cannot be read; only the
		// top-level call passes that null back.
		if (fileArray == null) {
			return null;

		} else {
			for (int i = 0; i < fileArray.length; i++) {
				if (fileArray[i].isFile()) {
					if (fileArray[i].equals(mSrcfilepath + "/" + "LOST.DIR")
							|| fileArray[i].equals("LOST.DIR")) // /mnt/sdcard/LOST.DIR
					{

					} else {
						IsBoolean.ontry1("getUSBFile  fileArray  i " + fileArray[i], "HolterAct");
						// Each regular file found at any depth ends up here, in traversal order.
						mFileList.add(fileArray[i]);
					}
				} else {
					// 递归文件夹
					getFile(fileArray[i]);
				}
			}
			return mFileList;
		}
	}

	/**
	 * Counts the files directly in this directory whose names end in one of mSrc_biox. It returns
	 * the directory path when the count is above two, otherwise "". For example, A.INF, A.EVT and
	 * A.DCM give 3 and return the path, while two matches return "". Subdirectories are handed to
	 * getExdFile1, and their matches do not add to this count.
	 */
	public String getExdFile(File file) {
		int _number = 0;
		File fileArray[] = file.listFiles();
		boolean boo;
		if (fileArray == null) {
			IsBoolean.ontry1("getExdFile null", "HolterAct");
			return "";
		} else {
			for (int i = 0; i < fileArray.length; i++) {
				if (fileArray[i].isFile()) {
					boo = getEqualsFile(fileArray[i].toString());
					if (boo) {
						_number++;
					}
				} else {
					// 检查子文件夹
					getExdFile1(fileArray[i]);
				}
			}
			if (_number > 2) {
				return file.toString();
			} else {
				return "";
			}

		}
	}

	/**
	 * Does the same count as getExdFile one level down, without descending further, and with the
	 * same "more than two" threshold.
	 */
	public String getExdFile1(File file) {
		int _number = 0;
		boolean boo;
		File fileArray[] = file.listFiles();
		if (fileArray == null) {
			IsBoolean.ontry1("getExdFile1 null", "HolterAct");
			return "";
		} else {
			for (int i = 0; i < fileArray.length; i++) {
				if (fileArray[i].isFile()) {
					boo = getEqualsFile(fileArray[i].toString());
					if (boo) {
						_number++;
					}
				}
			}
			if (_number > 2) {
				return file.toString();
			} else {
				return "";
			}

		}
	}

	/**
	 * Matched exactly and case-sensitively against the last three characters, so "x.inf" does not
	 * count.
	 */
	String[] mSrc_biox = { "INF", "EVT", "DCM" };

	/**
	 * Compares only the last three characters, so "/mnt/usb/K/DATA.EVT" gives "EVT" and true. A
	 * string shorter than three characters makes substring throw.
	 */
	public boolean getEqualsFile(String file) {
		boolean result = false;
		String _file = file.substring(file.length() - 3, file.length());
		for (int i = 0; i < mSrc_biox.length; i++) {
			if (mSrc_biox[i].equals(_file)) {
				IsBoolean.ontry1("getEqualsFile   " + _file, "HolterAct");
				result = true;
				return result;
			}
		}
		return result;
	}

	private boolean mBool_re = true;
	private boolean mBool_re2 = true;
	/**
	 * Filled by getExterPath and getMountPathList and never cleared here, so one path may appear
	 * more than once.
	 */
	private List<String> mList_Path = new ArrayList<String>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public int getUSBFile() {
		// mFileList must already hold at least three files (via getFile); otherwise 0 is returned
		// and nothing is written.
		if (mFileList.size() < 3)
			return 0; // 最小也要有3个文件
		IsBoolean.ontry1("mFileList " + mFileList.size(), "HolterAct");
		List<String> file_name = new ArrayList<String>();
		file_name.add(mFileList.get(0).toString()); // /mnt/usbhost1/K/110725/CSV1
		file_name.add(mFileList.get(1).toString());
		file_name.add(mFileList.get(2).toString());

		List<String> file_name_matching = new ArrayList<String>();
		// Keeps the last 11 characters of each path as its stored name;
		// "/mnt/usbhost1/K/110725/CSV1" becomes "110725/CSV1". This is outside the try, so a
		// shorter path throws out of the method.
		file_name_matching.add(mFileList.get(0).toString().substring(
				mFileList.get(0).toString().length() - 11,
				mFileList.get(0).toString().length()));
		file_name_matching.add(mFileList.get(1).toString().substring(
				mFileList.get(1).toString().length() - 11,
				mFileList.get(1).toString().length()));
		file_name_matching.add(mFileList.get(2).toString().substring(
				mFileList.get(2).toString().length() - 11,
				mFileList.get(2).toString().length()));
		IsBoolean.ontry1("file1:" + file_name_matching.get(0), "HolterAct");
		IsBoolean.ontry1("file2:" + file_name_matching.get(1), "HolterAct");
		IsBoolean.ontry1("file3:" + file_name_matching.get(2), "HolterAct");
		String file_all = Environment.getExternalStorageDirectory().toString();
		// mkdir creates only this one folder, so the external storage root must already exist.
		File file_folder = new File(file_all, "JalsaNorPDF");// 文件夹名称
		if (!file_folder.exists())
			file_folder.mkdir();
		// The output name is "holter" followed by the current millisecond clock, so each call gets
		// a new file.
		file_folder = new File(file_folder, "holter" + System.currentTimeMillis());// 文件名称
		IsBoolean.ontry1("getUSBFile  file1:" + file_folder, "HolterAct");
		// Set before any writing, so it names the intended output even if the copy later fails.
		HolterFileName = file_folder.toString();
		// The 36-byte marker text fills the start of this 50-byte block, and the remaining 14
		// bytes stay zero.
		byte bytes[] = new byte[50];
		byte bytes10[] = { (byte) 0, (byte) 0, (byte) 0, (byte) 1 };
		// Not cleared between files; each name copied in is 11 characters, so with single-byte
		// characters it covers the same leading bytes and the rest of the 256 stay zero.
		byte bytes20[] = new byte[256];
		byte bytes30[] = new byte[4];
		try {
			System.arraycopy("KonBio HOLTER RECORDING!!!***@@@$$$$".getBytes(), 0,
					bytes, 0, "KonBio HOLTER RECORDING!!!***@@@$$$$".getBytes().length);
			RandomAccessFile file = new RandomAccessFile(file_folder, "rw");
			IsBoolean.ontry1("getUSBFile  file:" + file, "HolterAct");
			// Output layout: 4-byte block, 50-byte marker, then for each file a 4-byte length, a
			// 256-byte name and the contents. Files of 1000, 2000 and 3000 bytes give 54 + 3 × 260
			// + 6000 = 6834 bytes.
			file.write(bytes10);
			IsBoolean.ontry1("getUSBFile  src     " + Util.byte2HexStr(bytes10), "HolterAct");
			file.write(bytes);
			IsBoolean.ontry1("getUSBFile  src     " + Util.byte2HexStr(bytes), "HolterAct");
			for (int i = 0; i < 3; i++) {

				IsBoolean.ontry1("length     " + file_name.get(i).length(), "HolterAct");
				// available() on a fresh FileInputStream of a regular file serves as the file's
				// size in bytes.
				int _length = new FileInputStream(file_name.get(i)).available();
				IsBoolean.ontry1("length    " + _length, "HolterAct");
				// The length is stored big-endian; 1,000,000 (0x000F4240) becomes 00 0F 42 40.
				System.arraycopy(intToBytes2(_length), 0, bytes30, 0,
						intToBytes2(_length).length);
				IsBoolean.ontry1("getUSBFile  src     " + Util.byte2HexStr(bytes30)
						+ "   length  " + _length, "HolterAct");
				System.arraycopy(
						file_name_matching.get(i).getBytes(),
						0,
						bytes20,
						0,
						file_name_matching.get(i).getBytes().length);
				IsBoolean.ontry1("getUSBFile  src     " + Util.byte2HexStr(bytes20), "HolterAct");
				file.write(bytes30);
				file.write(bytes20);

				// Files under 1,000,000 bytes are read with one buffer; larger ones are copied in
				// 1,000,000-byte chunks plus a remainder.
				if (_length < 1000000) {

					FileInputStream fn = null;
					try {
						IsBoolean.ontry1("getUSBFile  length < 1000000", "HolterAct");
						fn = new FileInputStream(file_name.get(i));
						IsBoolean.ontry1("getUSBFile  fis", "HolterAct");
						int length1 = fn.available();
						IsBoolean.ontry1("getUSBFile  length1  " + length1, "HolterAct");
						byte buffer_1[] = new byte[length1];
						IsBoolean.ontry1("getUSBFile  buffer  " + buffer_1.length, "HolterAct");
						fn.read(buffer_1);
						IsBoolean.ontry1("getUSBFile  read(buffer)" + buffer_1, "HolterAct");
						file.write(buffer_1);
						IsBoolean.ontry1("getUSBFile  write(buffer)" + buffer_1, "HolterAct");
						fn.close();
						IsBoolean.ontry1("getUSBFile  fis.close()", "HolterAct");
						IsBoolean.ontry1("getUSBFile  file.length()  " + file.length(), "HolterAct");
					} catch (Exception e) {

					}

				} else {
					// For 2,500,000 bytes, count is 2 and the remainder below is 500,000.
					int count = _length / 1000000;
					try {
						InputStream in_1 = new FileInputStream(file_name.get(i));
						// 按1000000字节分块复制
						for (int j = 0; j < count; j++) {
							byte buffer[] = new byte[1000000];
							in_1.read(buffer, 0, 1000000);
							file.write(buffer);
						}
						int last = _length - count * 1000000;
						byte buffer1[] = new byte[last];
						in_1.read(buffer1, 0, last);
						file.write(buffer1);
						IsBoolean.ontry1("2  file.length()  " + file.length(), "HolterAct");
						in_1.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {

		}
		// File.length gives 0 when the file does not exist; the long is cast to int.
		return (int) file_folder.length();
	}

	/**
	 * Stays null until getUSBFile gets past its three-file check.
	 */
	String HolterFileName = null;

	/**
	 * Splits an int into four big-endian bytes; 300 (0x12C) gives {0, 0, 1, 44}, and a negative
	 * value keeps its two's-complement bytes, so -1 gives FF FF FF FF.
	 */
	public byte[] intToBytes2(int value) {
		byte[] src = new byte[4];
		src[3] = (byte) (value & 0xFF);
		src[2] = (byte) ((value >> 8) & 0xFF);
		src[1] = (byte) ((value >> 16) & 0xFF);
		src[0] = (byte) ((value >> 24) & 0xFF);
		return src;
	}
}
