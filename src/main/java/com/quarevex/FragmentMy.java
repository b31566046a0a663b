package com.quarevex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalsanor.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the "me" pages. Adds their numbers to InitFragment: 13 and 14 settings (FragmentMyView),
 * 15 personal info, 16 doctor, 17 password, 26 3-lead device. They replace the page in fl_content.
 */
public class FragmentMy extends FragmentMain {

	@Override
	public void InitFragment(int flag, int index) {
		Fragment fr;
		switch (flag) {
		case 13:
		case 14:
			fr = new FragmentMyView();
			break;
		case 15:
			fr = new FragmentInfo();
			break;
		case 16:
			fr = new FragmentMyDoc();
			break;
		case 17:
			fr = new FragmentMyAccount();
			break;
		case 26:
			fr = new FragmentMy3Lead();
			break;
		default:
			super.InitFragment(flag, index);
			return;
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, fr, "MainActivity");
		ft.commit();
	}

	/** Reads the stream to its end, for example a compressed face for the account row. */
	public byte[] InputStreamTOByte(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
