package com.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers of the old screens: handler messages, hex and checksum helpers for the device
 * frames, dates, dp conversion, file and HTTP helpers and the error-code text.
 */
public class Util {

	/**
	 * Sends message what to the handler with the value as the only element of the list
	 * "value" in its data bundle (read back with getParcelableArrayList("value").get(0)).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void SetHandMessage(Handler handler, int what, Object value) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		Bundle bundle = new Bundle();
		ArrayList list = new ArrayList();
		list.add(value);
		bundle.putParcelableArrayList("value", list);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * One byte as two upper-case hex digits, e.g. 0x0B gives "0B".
	 */
	public static String byte2HexStr(byte b) {
		String s = Integer.toHexString(b & 0xFF).toUpperCase(Locale.US);
		return s.length() == 1 ? "0" + s : s;
	}

	/**
	 * The bytes as upper-case hex pairs separated by a space, e.g. "FE 8D D8 EF".
	 */
	public static String byte2HexStr(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(byte2HexStr(b[i]));
		}
		return sb.toString();
	}

	/**
	 * Check byte of a blood pressure frame, written into the last byte: the two's complement of
	 * the sum of all the other bytes, so that the whole frame sums to 0 (mod 256).
	 */
	public static byte getbytehex(byte[] b) {
		return getbytehex(b, 1);
	}

	/**
	 * Check byte over the frame without its last n bytes (n = 1 leaves out the received check
	 * byte, which is then compared with it).
	 */
	public static byte getbytehex(byte[] b, int n) {
		int sum = 0;
		for (int i = 0; i < b.length - n; i++) {
			sum += b[i] & 0xFF;
		}
		return (byte) (-sum);
	}

	/**
	 * An int as 4 bytes, high byte first.
	 */
	public static byte[] intToBytes2(int value) {
		byte[] b = new byte[4];
		b[0] = (byte) ((value >> 24) & 0xFF);
		b[1] = (byte) ((value >> 16) & 0xFF);
		b[2] = (byte) ((value >> 8) & 0xFF);
		b[3] = (byte) (value & 0xFF);
		return b;
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/** yyyy-MM-dd */
	public static String getDateToString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getDateToStringss(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** yyyy-MM-dd HH:mm */
	public static String getDateToStringS(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** The year, yyyy. */
	public static String getDateToStringYY(long time) {
		return new SimpleDateFormat("yyyy").format(new Date(time));
	}

	/**
	 * List time: seconds (fewer than 12 digits) or milliseconds; today gives HH:mm:ss, any other
	 * day yyyy-MM-dd HH:mm:ss.
	 */
	public static String getDateToString1(long time) {
		if (String.valueOf(time).length() < 12) {
			time = time * 1000;
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
			return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
		}
		return getDateToStringss(time);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" to epoch seconds, as text.
	 */
	public static String getTime(String time) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			return String.valueOf(d.getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * "yyyy-M-d-HH-mm-ss" (as built from a DatePicker) to epoch seconds, as text.
	 */
	public static String dataOne(String time) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").parse(time);
			return String.valueOf(d.getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * The value with two decimals and a dot, e.g. 0.5f gives "0.50".
	 */
	public static String getFloat2Point(float value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * True when the text looks like a telephone number: an optional + and 7 to 15 digits.
	 */
	public static boolean checkPhone(String phone) {
		return Pattern.compile("^\\+?[0-9]{7,15}$").matcher(phone).matches();
	}

	/**
	 * Localized text for a server result code: the string resource "c" + code (e.g. c200027),
	 * or the generic error text with the code.
	 */
	public static String getEorroCode(int code, Context context) {
		int id = context.getResources().getIdentifier("c" + code, "string",
				context.getPackageName());
		if (id != 0) {
			return context.getResources().getString(id);
		}
		return context.getResources().getString(R.string.error) + " " + code;
	}

	/**
	 * Total size of the internal (data) storage in bytes.
	 */
	public static long getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	/**
	 * Creates the file "zwifi" on external storage when it is missing.
	 */
	public static void CreateText() throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), "zwifi");
		if (!file.exists()) {
			file.createNewFile();
		}
	}

	/**
	 * Writes the bytes to the file, replacing its content.
	 */
	public static void byte2File(byte[] buf, String filePath) throws IOException {
		FileOutputStream fos = new FileOutputStream(filePath);
		try {
			fos.write(buf);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * The whole stream as bytes; the stream is closed.
	 */
	public static byte[] getByteArrayFromFile(InputStream is) throws IOException {
		try {
			return readAll(is);
		} finally {
			is.close();
		}
	}

	/**
	 * The whole file as UTF-8 text.
	 */
	public static String readFileSdcardFile(String fileName) throws IOException {
		FileInputStream fis = new FileInputStream(fileName);
		try {
			return new String(readAll(fis), "UTF-8");
		} finally {
			fis.close();
		}
	}

	/**
	 * GET of the url; the body as bytes, or null on any failure.
	 */
	public static byte[] getHttpData(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				return readAll(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Image from the url; the default picture (R.drawable.torvovik) when it cannot be loaded.
	 */
	public static Bitmap getHttpBitmap(Context context, String url) {
		Bitmap bitmap = null;
		byte[] data = getHttpData(url);
		if (data != null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.torvovik);
		}
		return bitmap;
	}

	/**
	 * Downloads the url into tmpFile and renames it to the file named by path (a full path).
	 * Throws when the download fails.
	 */
	public static File DownloadFile(String url, File tmpFile, File dir, String path)
			throws IOException {
		return download(url, tmpFile, new File(path));
	}

	/**
	 * Downloads the url into tmpFile and renames it to
	 * dir/&lt;record id&gt;-&lt;style&gt;-&lt;time&gt;&lt;tmpFile name&gt;.pdf, the name under which the
	 * record screen looks for the report of the record it shows before it downloads it.
	 * Returns null when the download fails.
	 */
	public static File DownloadFile(String url, File tmpFile, File dir, long time) {
		try {
			return download(url, tmpFile, new File(dir, JalsaNorData.grecordid + "-"
					+ ECGShowHistoryAct.gECGShowHistoryActStyle + "-" + time + tmpFile.getName() + ".pdf"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Downloads the url into tmpFile and renames it to dir/&lt;id&gt;&lt;tmpFile name&gt;.pdf.
	 * Returns null when the download fails.
	 */
	public static File DownloadFile1(String url, File tmpFile, File dir, int id) {
		try {
			return download(url, tmpFile, new File(dir, id + tmpFile.getName() + ".pdf"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static File download(String url, File tmpFile, File target) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(tmpFile);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
			} finally {
				fos.close();
				is.close();
			}
		} catch (IOException e) {
			tmpFile.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
		if (target.exists()) {
			target.delete();
		}
		if (!tmpFile.renameTo(target)) {
			throw new IOException("cannot rename " + tmpFile + " to " + target);
		}
		return target;
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}
}
