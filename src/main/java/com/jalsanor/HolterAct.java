/*
 * Polls mount points from a worker thread until one directory, or a subdirectory just below it,
 * holds at least three files ending in INF, EVT or DCM. It then gathers those files recursively,
 * and a second thread shows the volume's usage and packs the first three into one output file. The
 * threads reach the UI only through mHandler messages. Message 8 stores the output path as a
 * history row and closes the screen. mBool_re is the shared flag that ends polling, and it is
 * cleared on success, in DataInsert and in onDestroy.
 */
package com.jalsanor;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.title.TitilPopup_holter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that polls mounted volumes until one holds a Holter recording, then packs its files
 * into a single file under JalsaNorPDF and records that file's path in the histories provider.
 */
public class HolterAct extends BaseAct {

	StorageManager mStorageManager;
	private ProgressBar pro;
	private ProgressBar pro1;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private File sdDir = null;
	private File sdDir1 = null;
	private File sdDir2 = null;
	/**
	 * Directory found to hold the recording; an empty string means none yet, which keeps the
	 * polling loop sleeping and retrying.
	 */
	private String mSrcfilepath = "";
	/**
	 * Keeps the polling loop in Start running.
	 */
	private boolean mBool_re = true;
	private boolean mBool_re2 = true;
	/**
	 * Candidate mount points filled by both scans; entries accumulate over passes because the list
	 * is never cleared.
	 */
	private List<String> mList_Path = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holter_act);
		findView();
		initloading4();
	}

	private void findView() {
		text1 = (TextView) findViewById(R.id.textView1);
		text2 = (TextView) findViewById(R.id.textView2);
		text3 = (TextView) findViewById(R.id.textView3);
		pro = (ProgressBar) findViewById(R.id.progressBar1);

		// Shows total internal storage as a readable size produced by Formatter.formatFileSize.
		text1.setText(getResources().getString(R.string.phoneconnectspace) + Formatter.formatFileSize(this, Util.getTotalInternalMemorySize()));
		text2.setText(getResources().getString(R.string.deviceconnectspace));
	}

	private void initloading4() {

		// Style code "7", the same value DataInsert stores as the history STYLE.
		JalsaNorData.gStyle = "7";

		Start();

	}

	private void Start() {

		new Thread() {
			@Override
			public void run() {
				// Each pass rebuilds the candidates, then asks getExdFile about each path that
				// exists; an exception only leads to another pass.
				while (mBool_re) {
					try {
						getMountPathList();
						IsBoolean.ontry1("getExterPath 1 ", "HolterAct");
						getExterPath();
						IsBoolean.ontry1("getExterPath 2 ", "HolterAct");

						if (mList_Path.size() > 0) {
							for (int i = 0; i < mList_Path.size(); i++) {
								File fileFirst = new File(mList_Path.get(i));
								if (fileFirst.exists()) {
									mSrcfilepath = getExdFile(fileFirst);
									if (!mSrcfilepath.equals("")) {
										// Setting i to the size ends the loop at the first path
										// that yields a recording directory.
										i = mList_Path.size();
									}
								}
							}
						}

						if (mSrcfilepath.equals("")) {
							sleep(1000);
						} else {
							// Polling stops before the files are collected, so this branch runs
							// once; getFile fills mFileList before message 3 and the packing
							// thread start.
							mBool_re = false;
							getFile(new File(mSrcfilepath));
							Util.SetHandMessage(mHandler, 3, getResources().getString(R.string.downloadfinish));

							Start1();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}.start();

	}

	private void Start1() {

		// Packing reads and writes whole files, so it runs off the main thread; message 7 is sent
		// even when getUSBFile wrote nothing because fewer than three files were collected.
		new Thread() {

			public void run() {
				try {
					getUSBStorage(HolterAct.this);
					getUSBFile();

					Util.SetHandMessage(mHandler, 7, getResources().getString(R.string.downloadfinish));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Reads the output of the mount command line by line. Lines containing "secure" or "asec" are
	 * skipped. For lines mentioning fat or fuse, the second space-separated column, the mount
	 * point, is added to mList_Path. For example, "/dev/block/vold/179:1 /mnt/sdcard vfat rw 0 0"
	 * adds /mnt/sdcard.
	 */
	public void getExterPath() {

		try {

			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec("mount");
			InputStream is = proc.getInputStream();

			InputStreamReader isr = new InputStreamReader(is);
			String line;
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				if (line.contains("secure")){ 
					continue;
				}
				if (line.contains("asec")) {
					continue;
				}
				if (line.contains("fat")) {
					String columns[] = line.split(" ");

					if (columns != null && columns.length > 1) {
						IsBoolean.ontry1("columns[1]    " + columns[1], "HolterAct");
						mList_Path.add(columns[1]);
					}
				} else if (line.contains("fuse")) {
					String columns[] = line.split(" ");

					if (columns != null && columns.length > 1) {
						IsBoolean.ontry1("columns[1]    " + columns[1], "HolterAct");
						mList_Path.add(columns[1]);
					}
				}
			}
			br.close();
			proc.destroy();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*** 获取可读写的挂载点 ***/
	public List getMountPathList() {

		// Keeps each /proc/mounts mount point (second field) that is a directory the app can read
		// and write, adding it to both the returned list and mList_Path; Start uses only the
		// latter. On any exception the external storage directory is returned, while mList_Path
		// keeps whatever was added before the failure.
		List<String> mValidMounts = new ArrayList<String>();
		BufferedReader mountReader = null;
		BufferedInputStream bis = null;
		Runtime runtime = Runtime.getRuntime();
		Process proc = null;
		try {
			proc = runtime.exec("cat /proc/mounts");
			bis = new BufferedInputStream(proc.getInputStream());
			mountReader = new BufferedReader(new InputStreamReader(bis));
			for (String line = ""; (line = mountReader.readLine()) != null;) {
				String accessPath = line.split(" ")[1];
				File file = new File(accessPath);
				// 筛选出可读可写的挂载点
				if (file.isDirectory() && file.canRead() && file.canWrite()) {
					if (file.isDirectory() && file.canRead()) {
						Log.d("MainActivity", "add -->" + file.getAbsolutePath());
						mValidMounts.add(accessPath);
						mList_Path.add(accessPath);
						IsBoolean.ontry1("result    " + accessPath, "HolterAct");
					}
					// waitFor blocks until cat exits; an exit value of 1 is only logged.
					if (proc.waitFor() != 0) {
						if (proc.exitValue() == 1) {
							Log.e("MainActivity", "命令执行失败!");
						}
					}
				}
			}
			mountReader.close();
			bis.close();
		} catch (Exception e) {
			Log.e("MainActivity", e.toString());
			mValidMounts.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		return mValidMounts;
	}

	/**
	 * Used space is (total blocks - available blocks) * block size, and free space is available
	 * blocks * block size. For example, 4096-byte blocks with 1000 total and 250 available give
	 * 3,072,000 bytes used and 1,024,000 free. On failure it returns whatever was already
	 * formatted, possibly "null / null".
	 */
	public String getUSBStorage(Context context) {
		String size = null;
		String size1 = null;
		try {

			// 得到文件系统信息
			File base = new File(mSrcfilepath);
			StatFs sf = new StatFs(base.getPath());

			// 每个Block的大小
			long bSize = sf.getBlockSize();
			// 文件系统根路径中共有多少个Block
			long bCount = sf.getBlockCount();
			// 文件系统根路径中有多少空闲Block可供程序使用
			long availBlocks = sf.getAvailableBlocks();

			size = Formatter.formatFileSize(context, bCount * bSize - availBlocks * bSize);
			size1 = Formatter.formatFileSize(context, availBlocks * bSize);
			text2.setText(getResources().getString(R.string.divicecckj) + size + "/" + size1);
			return size + " / " + size1;

		} catch (Exception e) {
			return size + " / " + size1;
		}

	}

	/**
	 * Files with a recording suffix, collected by getFile; only the first three are packed, in the
	 * order listFiles returned them.
	 */
	List<File> mFileList = new ArrayList<File>();

	/**
	 * Path of the packed output file, set by getUSBFile and read by DataInsert.
	 */
	String HolterFileName = null;
	/**
	 * Suffixes compared, case-sensitively, with the last three characters of a path.
	 */
	String[] mSrc_biox = new String[] { "INF", "EVT", "DCM" };

	/**
	 * The output starts with the bytes 0,0,0,1 and then a 50-byte header holding the marker text
	 * padded with zeros. For each of three files it then writes a 4-byte big-endian length, a
	 * 256-byte name field and the file's bytes. Returns the output length, or 0 when fewer than
	 * three files were collected.
	 */
	public int getUSBFile() {

		if (mFileList.size() < 3) {
			return 0;
		}

		IsBoolean.ontry1("mFileList " + mFileList.size(), "HolterAct");

		List<String> srcPaths = new ArrayList<String>();
		srcPaths.add(mFileList.get(0).toString());
		srcPaths.add(mFileList.get(1).toString());
		srcPaths.add(mFileList.get(2).toString());

		List<String> srcPaths_name = new ArrayList<String>();
		// Names are the last 11 characters of each path, such as an 8.3 name like ABCDEFGH.INF; a
		// shorter path throws StringIndexOutOfBoundsException.
		srcPaths_name.add(mFileList.get(0).toString().substring(mFileList.get(0).toString().length() - 11, mFileList.get(0).toString().length()));
		srcPaths_name.add(mFileList.get(1).toString().substring(mFileList.get(1).toString().length() - 11, mFileList.get(1).toString().length()));
		srcPaths_name.add(mFileList.get(2).toString().substring(mFileList.get(2).toString().length() - 11, mFileList.get(2).toString().length()));

		IsBoolean.ontry1("file1:" + srcPaths_name.get(0), "HolterAct");
		IsBoolean.ontry1("file2:" + srcPaths_name.get(1), "HolterAct");
		IsBoolean.ontry1("file3:" + srcPaths_name.get(2), "HolterAct");

		String file_path_defult = Environment.getExternalStorageDirectory().toString();
		File mkdir = new File(file_path_defult, "JalsaNorPDF");
		if (!mkdir.exists()) {
			mkdir.mkdir();
		}

		// The current milliseconds make each run write a new file.
		File file = new File(mkdir, "holter" + System.currentTimeMillis());
		IsBoolean.ontry1("getUSBFile  file1:" + file, "HolterAct");

		HolterFileName = file.toString();

		byte[] headOne = new byte[50];
		byte[] headOne1 = new byte[] { 0, 0, 0, 1 };
		byte[] headOne2 = new byte[256];
		byte[] headOne3 = new byte[4];
		try {
			System.arraycopy("KonBio HOLTER RECORDING!!!***@@@$$$$".getBytes(), 0, headOne, 0, "KonBio HOLTER RECORDING!!!***@@@$$$$".getBytes().length);

			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			IsBoolean.ontry1("getUSBFile  file:" + raf, "HolterAct");

			raf.write(headOne1);
			IsBoolean.ontry1("getUSBFile  src     " + Util.byte2HexStr(headOne1), "HolterAct");

			raf.write(headOne);
			IsBoolean.ontry1("getUSBFile  src     " + Util.byte2HexStr(headOne), "HolterAct");

			for (int i = 0; i < 3; i++) {

				IsBoolean.ontry1("length     " + srcPaths.get(i).length(), "HolterAct");
				// The length is taken from available() on a freshly opened stream and written
				// big-endian through intToBytes2; for example, 1,500,000 becomes 00 16 E3 60.
				int leng = new FileInputStream(srcPaths.get(i)).available();
				IsBoolean.ontry1("length    " + leng, "HolterAct");
				System.arraycopy(intToBytes2(leng), 0, headOne3, 0, intToBytes2(leng).length);
				IsBoolean.ontry1("getUSBFile  src     " + Util.byte2HexStr(headOne3) + "   length  " + leng, "HolterAct");

				// headOne2 is reused across files; with 11 single-byte characters per name, each
				// copy exactly overwrites the previous one and bytes 11 to 255 stay zero.
				System.arraycopy(srcPaths_name.get(i).getBytes(), 0, headOne2, 0, srcPaths_name.get(i).getBytes().length);
				IsBoolean.ontry1("getUSBFile  src     " + Util.byte2HexStr(headOne2), "HolterAct");

				raf.write(headOne3);
				raf.write(headOne2);

				// Files under 1,000,000 bytes are read with a single read call into a buffer of
				// their full size, and any failure aborts packing.
				if (leng < 1000000) {
					FileInputStream fis = null;
					try {
						IsBoolean.ontry1("getUSBFile  length < 1000000", "HolterAct");

						fis = new FileInputStream(srcPaths.get(i));
						IsBoolean.ontry1("getUSBFile  fis", "HolterAct");

						int length1 = fis.available();
						IsBoolean.ontry1("getUSBFile  length1  " + length1, "HolterAct");
						byte[] buffer = new byte[length1];
						IsBoolean.ontry1("getUSBFile  buffer  " + buffer.length, "HolterAct");

						fis.read(buffer);
						IsBoolean.ontry1("getUSBFile  read(buffer)" + buffer, "HolterAct");

						raf.write(buffer);
						IsBoolean.ontry1("getUSBFile  write(buffer)" + buffer, "HolterAct");

						fis.close();
						IsBoolean.ontry1("getUSBFile  fis.close()", "HolterAct");
						IsBoolean.ontry1("getUSBFile  file.length()  " + raf.length(), "HolterAct");

					} catch (Exception e) {
						if (fis != null) {
							try {
								fis.close();
							} catch (Exception e1) {
							}
						}
						throw new RuntimeException(e);
					}

				} else {

					// Larger files are copied in count full chunks and then the remainder. For
					// example, 2,500,000 bytes gives count 2 and a last chunk of 500,000. An error
					// here is only printed, and packing moves on to the next file.
					int a = 0;

					// 大文件按1000000字节分块复制
					int per = 1000000;
					int count = leng / per;

					try {
						InputStream is = new FileInputStream(srcPaths.get(i));

						for (int j = 0; j < count; j++) {
							byte[] testcase = new byte[per];
							is.read(testcase, 0, per);

							raf.write(testcase);
							a++;
						}

						int b = leng - a * per;
						byte[] testcase = new byte[b];
						is.read(testcase, 0, b);
						raf.write(testcase);

						IsBoolean.ontry1("2  file.length()  " + raf.length(), "HolterAct");
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return (int) file.length();

	}

	private String gettime() {
		long loginname = System.currentTimeMillis();
		Date date = new Date(loginname);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		return time;
	}

	/**
	 * Big-endian, most significant byte first: 258 gives 00 00 01 02.
	 */
	public byte[] intToBytes2(int value) {

		byte[] src = new byte[4];

		src[3] = (byte) ((value) & 0xFF);
		src[2] = (byte) ((value >> 8) & 0xFF);
		src[1] = (byte) ((value >> 16) & 0xFF);
		src[0] = (byte) ((value >> 24) & 0xFF);
		return src;
	}

	/**
	 * Little-endian counterpart of intToBytes2: 258 gives 02 01 00 00.
	 */
	public static byte[] toLH(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}

	/** 递归查找文件
	 * 
	 * @param baseFile
	 *            要遍历的文件目录
	 * @return 文件列表 */
	public List<File> getFile(File baseFile) {

		// Walks the tree depth-first. Each regular file with a recording suffix is added to the
		// shared mFileList, and anything that is not a file is recursed into. It returns null only
		// when baseFile cannot be listed. Calling it again adds duplicates, since only DataInsert
		// clears the list.
		File[] fileArray = baseFile.listFiles();
		IsBoolean.ontry1("File  fileArray:" + fileArray, "HolterAct");
		if (fileArray == null) {
			return null;
		} else {
			for (int i = 0; i < fileArray.length; i++) {
				if (fileArray[i].isFile()) {
					if (!(fileArray[i].getPath().equals(mSrcfilepath + "/" + "LOST.DIR") || fileArray[i].getName().equals("LOST.DIR")) && getEqualsFile(fileArray[i].toString())) {
						IsBoolean.ontry1("getUSBFile  fileArray  i " + fileArray[i], "HolterAct");
						mFileList.add(fileArray[i]);
					}
				} else {
					getFile(fileArray[i]); // 递归调用
				}
			}
			return mFileList;
		}
	}

	/**
	 * Returns baseFile's path when it directly holds at least three suffix-matching files, with
	 * subdirectories checked one level deep through getExdFile1. Returns "" when nothing qualifies
	 * or the directory cannot be listed.
	 */
	public String getExdFile(File baseFile) {

		File[] fileArray = baseFile.listFiles();
		int a = 0;

		if (fileArray == null) {
			IsBoolean.ontry1("getExdFile null", "HolterAct");
			return "";
		} else {
			for (int i = 0; i < fileArray.length; i++) {
				if (fileArray[i].isFile()) {
					if (getEqualsFile(fileArray[i].toString()))
						a++;

				} else {
					// A subdirectory holding a recording is returned as soon as it is found.
					String sub = getExdFile1(fileArray[i]);
					if (!sub.equals(""))
						return sub;
				}
			}
			// a > 2 means three or more matches, such as one INF, one EVT and one DCM; three files
			// with the same suffix also pass.
			if (a > 2) {
				return baseFile.toString();
			} else {
				return "";
			}

		}
	}

	/**
	 * Same count as getExdFile but without descending, which limits the search to two levels below
	 * each mount point.
	 */
	public String getExdFile1(File baseFile) {

		File[] fileArray = baseFile.listFiles();
		int a = 0;

		if (fileArray == null) {
			IsBoolean.ontry1("getExdFile1 null", "HolterAct");
			return "";
		} else {
			for (int i = 0; i < fileArray.length; i++) {
				if (fileArray[i].isFile()) {
					if (getEqualsFile(fileArray[i].toString()))
						a++;

				}
			}
			if (a > 2) {
				return baseFile.toString();
			} else {
				return "";
			}

		}
	}

	/**
	 * "DATA.inf" does not match because the comparison is case-sensitive, and a path shorter than
	 * three characters throws.
	 */
	public boolean getEqualsFile(String path) {

		String sMsg2 = path.substring(path.length() - 3, path.length());
		for (int i = 0; i < mSrc_biox.length; i++) {
			if (mSrc_biox[i].equals(sMsg2)) {
				IsBoolean.ontry1("getEqualsFile   " + sMsg2, "HolterAct");
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The polling thread exits after its current pass, and a packing thread already running
		// continues.
		mBool_re = false;
		mBool_re2 = false;
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			bundle = msg.getData();
			ArrayList mString1 = new ArrayList<String>();
			mString1 = bundle.getParcelableArrayList("value");
			switch (msg.what) {
			case 0:
				if (mString1 != null) {
					Toast.makeText(HolterAct.this.getApplicationContext(), (String) mString1.get(0), Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				IsBoolean.disShowProgress();
				break;
			case 3:
				if (text3 != null) {
					text3.setText(getResources().getString(R.string.datadownloading));
				}
				break;
			case 7:
				IsBoolean.disShowProgress();
				if (mString1 != null) {
					Toast.makeText(HolterAct.this.getApplicationContext(), (String) mString1.get(0), Toast.LENGTH_SHORT).show();
					TitilPopup_holter mTitilPopup_holter = new TitilPopup_holter(HolterAct.this, (int) (JalsaNorData.xdpi - 200), (int) (JalsaNorData.ydpi - 200), mHandler);
					mTitilPopup_holter.show(HolterAct.this.findViewById(R.id.line));
				}
				break;
			case 9:
				if (mString1 != null) {
					Toast.makeText(HolterAct.this.getApplicationContext(), (String) mString1.get(0), Toast.LENGTH_SHORT).show();
				}
				break;
			case 8:

				DataInsert();

				HolterAct.this.finish();

				break;

			}
		}
	};

	/**
	 * Stops polling, empties mFileList, then inserts a history row whose "data" column holds the
	 * packed file's path as bytes. Returns the new row's URI as text, or "" on failure.
	 */
	private String DataInsert() {

		mBool_re = false;
		mBool_re2 = false;
		mFileList.clear();

		String inserturi = "";
		try {
			long loginname = System.currentTimeMillis();

			ContentValues values = new ContentValues();
			if (JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
				values.put(JalsaNorSQLiteOpenHelper.Histories.USER, "TorvovikAccont");
			} else {
				// The user is the text after the first single quote, so 'abc' splits into "" and
				// "abc" and gives abc; the one account string checked above is stored literally.
				String[] mAccount = JalsaNorData.gAccount.split("'");
				if (mAccount != null && mAccount.length > 0) {
					values.put(JalsaNorSQLiteOpenHelper.Histories.USER, mAccount[1]);

					Log.i("", "   DataInsert  " + mAccount[1]);
				}
			}

			values.put(JalsaNorSQLiteOpenHelper.Histories.STYLE, Integer.valueOf(7));
			// CREATED is in whole seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
			values.put(JalsaNorSQLiteOpenHelper.Histories.CREATED, loginname / 1000);
			values.put(JalsaNorSQLiteOpenHelper.Histories.SYMPTOM, "0%");

			byte[] data = HolterFileName.getBytes();

			values.put("data", data);
			inserturi = this.getContentResolver().insert(CardioProvider.HISTORIES_URI, values).toString();
		} catch (Exception ex) {
			Message msg = Message.obtain(mHandler, 0);
			Bundle bundle = new Bundle();
			bundle.putString("messageblue", ex.getMessage());
			msg.setData(bundle);
			msg.sendToTarget();
		}
		return inserturi;

	}

}
