/*
 * Draws a filled rectangle and its four border lines into an iText document from a lower-left
 * corner plus a size, with y measured down from the top of the page. The constructor works out the
 * opposite corner once. draw then converts y to PDF's bottom-up axis for the filled area, but
 * passes the same top-down corners to MyLine for the edges.
 */
package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;

public class MyRect implements MyElement{

	/** 边框颜色  */
	private BaseColor borderColor;
	/** 背景颜色  */
	private BaseColor backgroundColor;
	/** 边框宽度  */
	private float borderWidth;
	
	/** 左下角X坐标  */
	private float llx;
	/** 左下角Y坐标  */
	private float lly;
	/** 右上角X坐标  */
	private float urx;

	/** 右上角Y坐标  */
	private float ury;
	/** 宽度 */
	private float width ;
	
	/** 高度  */
	private float height ;
	
	/**
	 * 创建实例
	 * @param llx 左下角X
	 * @param lly 左下角Y
	 * @param width 宽度
	 * @param height 高度
	 * @param borderColor 边框颜色
	 * @param backgroundColor 背景颜色
	 * @param borderWidth 边框宽度
	 */
	public MyRect(float llx, float lly, float width, float height, 
			BaseColor borderColor, BaseColor backgroundColor, float borderWidth) {
		this.llx = llx;
		
		this.lly = lly;
		
		this.width = width ;
		
		this.height = height ;
		
		this.borderColor = borderColor;
		
		this.backgroundColor = backgroundColor;
		
		this.borderWidth = borderWidth;

		// The opposite corner is precomputed: llx 100 and width 100 give urx 200. ury likewise
		// adds height, so with y counted downward it lies below lly.
		this.urx = llx+width ;
		
		this.ury = lly+height ;
	
	}
	
	@Override
	public void draw(Document document, PdfContentByte pcb, int page) {
		
	}

	/**
	 * 绘制矩形图形（从底下往上数时，页面顶部为842，底部为 0，与main中设置的相反）
	 * @param document 文档对象
	 * @param pcb 直接内容对象
	 */
	@Override
	public void draw(Document document, PdfContentByte pcb) {
		try {
			// 842 is the A4 page height in points, the same value MyText subtracts its y from.
			float pageH = 842 ;
			// For example, lly 100 and height 100 give a bottom of 742 and a top of 642, which are
			// 100 points apart.
			Rectangle rect = new Rectangle(llx, pageH -lly, urx, pageH - ury ) ;
			if(null != backgroundColor) {
				rect.setBackgroundColor(backgroundColor) ;
			}
			document.add(rect) ;
			MyLine topline = new MyLine(llx, ury, urx, ury, borderWidth, borderColor) ;
			document.add(topline) ;
			MyLine bottomline = new MyLine(llx, lly, urx, lly, borderWidth, borderColor) ;
			document.add(bottomline) ;
			MyLine leftline = new MyLine(llx, ury, llx, lly, borderWidth, borderColor) ;
			document.add(leftline) ;
			MyLine rightline = new MyLine(urx, ury, urx, lly, borderWidth, borderColor) ;
			document.add(rightline) ;
			
		} catch(DocumentException e) {
			e.printStackTrace();
		}
	}
}
