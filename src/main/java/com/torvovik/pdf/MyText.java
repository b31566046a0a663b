package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;

public class MyText implements MyElement{

	/** 一行文本 */
	private String text;
	/** 起始X */
	private float startX;
	/** 起始Y */
	private float startY;
	/** 文字大小 */
	private int fontSize;
	/** 文字排列方式：0.居左   1.居中   2.居右 */
	private int align;
	/** 字体 */
	private BaseFont font;
	/** 文字颜色 */
	private BaseColor color;
	/** 每行文字倾斜角度 */
	private float rotate;
	
	private int isunderline ;
	private int isitalic;
	private int font_style ;
	private int font_size ;
	private int length ;
	
	/**
	 * 构造方法
	 * @param text 文本内容
	 * @param startX 起始坐标X
	 * @param startY 起始坐标Y
	 * @param fontSize 文字大小
	 * @param align 排列方式
	 * @param font 字体
	 * @param color 文字颜色
	 * @param rotate 倾斜角度
	 */
	public MyText(String text,  float startX, float startY,  int fontSize, int align,BaseFont font,BaseColor color,float rotate) throws Exception {
		this.text = text;
		this.startX = startX;
		// startY is flipped against a fixed page height of 842, so callers give y from the top of
		// the page.
		this.startY = 842 - startY ;
		this.fontSize = fontSize;
		this.align = align;
		try {
			// The font argument is never stored; every instance loads this font file. If loading
			// fails the font stays null and is what draw passes to setFontAndSize.
			this.font = BaseFont.createFont("/SIMYOU.TTF",BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED);
		} catch (Exception e) {
			// 字体加载失败时字体保持为空
		}
		this.color = color;
		this.rotate = rotate;
	}


	@Override
	public void draw(Document document, PdfContentByte pcb) {
		pcb.beginText();
		pcb.setFontAndSize(font, fontSize);
		// 设置文字颜色
		if (null != this.color)
		{
			pcb.setColorFill(this.color);
		}
		pcb.showTextAligned( align, text, startX, startY, rotate) ;
		// Fill colour is set back to black after each string so the colour does not carry over to
		// later content.
		pcb.setColorFill(BaseColor.BLACK);
		pcb.endText();

	}


	@Override
	public void draw(Document document, PdfContentByte pcb, int page) {
		
	}
}
