/*
 * Holds shared constants: the A4 page size in points, several RGB colours and some scale factors.
 */
package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;

public interface ConstantValues {
	/**
	 * These match PageSize.A4, 595 by 842.
	 */
	public static final float A4_WIDTH =595; //磅
	public static final float A4_HEIGHT =842;//磅
	// 添加颜色
	public static final BaseColor PINK_RED = new BaseColor(240, 143, 143);
	public static final BaseColor LIGHT_RED = new BaseColor(255,224,233);// #FFE0E9
	public static final BaseColor DARK_GRAY = new BaseColor(64,64,64);
	public static final BaseColor VIOLET= new BaseColor(230,230,242);
	public static final BaseColor WHITE = new BaseColor(255, 255, 255);
	public static final float MMM =0.28333333f;
	public static final float Px =0.353f;
	public static final float XDM =23.425198f;
	public static final float YDM =33.14961f;
		

}
