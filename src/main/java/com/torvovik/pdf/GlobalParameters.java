/*
 * Loads a shared Chinese-capable font once, when the class is first used, and exposes it through a
 * static field along with a fixed offset value.
 */
package com.torvovik.pdf;

import android.util.Log;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;

import java.io.IOException;

public class GlobalParameters  {
	public static BaseFont bfChinese; 
	public  static float OFFSETX = 2.9347825f;
	static {	
		try {
			GlobalParameters.class.getClassLoader().getResource("simhei.ttf"); 
			// The font is read from the classpath root with Identity-H (horizontal Unicode)
			// encoding and is not embedded. If loading fails, the error is only logged and
			// bfChinese stays null.
			bfChinese=BaseFont.createFont("/simhei.ttf", BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED);
			Log.e("GlobalParameters", "bfChinese             "+bfChinese);
		} catch (DocumentException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("GlobalParameters", "IOException             "+e.getMessage());
		}
		
	}
}
