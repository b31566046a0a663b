/*
 * Draws a demo report page into a PDF named after the current time. It uses helper drawing objects
 * for the header texts, a rectangle, a table and a grid. It also offers static helpers that add
 * rectangles, lines and tables to a Document. Lines and fills go through document.add, while text
 * is drawn straight onto the PdfContentByte.
 */
package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class First {
	private static float WIDTH;
	private static float HEIGHT;
	public static void main(String[] args) throws Exception{
		// The pattern makes each run's file name unique to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");

		Document document=new Document(PageSize.A4,20,25,15,15); //页面边距 左边距 右边距 上边距 下边距
		// A4 is 595 by 842 points; the values are kept in the static fields and printed.
		WIDTH=PageSize.A4.getWidth();
		HEIGHT=PageSize.A4.getHeight();
		System.out.println(WIDTH+"         "+HEIGHT);
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(sdf.format(new Date())+".pdf"));
		document.open();
		PdfContentByte cb = writer.getDirectContent();
		BaseFont f1 = BaseFont.createFont("Helvetica", "Cp1250", false);
		Paragraph  p1=new Paragraph("eCardio");		
		// PDF y grows upward from the bottom, so the falling y values (800, 785, 775, ...) stack
		// the header lines downward from near the top.
		MyText   myText=new MyText("eCardio",300,800, 12, Paragraph.ALIGN_CENTER, f1, new BaseColor(255, 0, 0), 0);
		myText.draw(document, cb);	
		MyText   myText2=new MyText("HOLTER REPORTE",300,785, 12, Paragraph.ALIGN_CENTER, f1, new BaseColor(0, 0, 0), 0);
		myText2.draw(document, cb);
		MyText   myText3=new MyText("Website:",400,775, 8, Paragraph.ALIGN_LEFT, f1, BaseColor.GRAY, 0);
		myText3.draw(document, cb);
		MyText   myText4=new MyText("Location:",400,765, 8, Paragraph.ALIGN_LEFT, f1, BaseColor.GRAY, 0);
		myText4.draw(document, cb);
		MyText   myText5=new MyText("CALL:",400,755, 8, Paragraph.ALIGN_LEFT, f1, BaseColor.GRAY, 0);
		myText5.draw(document, cb);

		MyRect myRect=new MyRect(80, 200, 100, 400, new BaseColor(255,0,0), BaseColor.GRAY, 0);
		myRect.draw(document, cb);

		MyTable myTable=new MyTable(40, 40, 6, 6, 20, 0, 6, 0, 0);
		myTable.draw(document, cb);

		MyGrid myGrid=new MyGrid(200, 200, 10, 5, 20, 20, 1, BaseColor.PINK, 0.3f);
		myGrid.draw(document, cb);
		document.close();
	}
	// 增加有颜色的矩形到文档。
	public static void addRectangle(Document document,float llx,float lly,float urx,float ury,BaseColor rectangleBorderColor,BaseColor rectangleFillColor,float xianKuan){
		// A DocumentException on any add is printed and swallowed, so the edges added before it
		// stay in the document.
		try {
			// 画四条线(边)组成矩形框。
			MyLine TopLine=new MyLine(llx,ury,urx,ury,xianKuan,rectangleBorderColor);
			document.add(TopLine);			

			TopLine=new MyLine(llx,lly,urx,lly,xianKuan,rectangleBorderColor);
			document.add(TopLine);			
			TopLine=new MyLine(llx,ury,llx,lly,xianKuan,rectangleBorderColor);
			document.add(TopLine);			
			TopLine=new MyLine(urx,ury,urx,lly,xianKuan,rectangleBorderColor);
			document.add(TopLine);			

			// The fill is inset by the line width on every side, so it does not cover the four
			// edges drawn above.
			Rectangle rect=CreateRectangle(llx+xianKuan,lly+xianKuan,urx-xianKuan,ury-xianKuan,rectangleFillColor);
			document.add(rect);						
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	// 在pdf文档中显示文本信息。
	public static void DrawText(PdfContentByte cb,String strText,float x,float y,float angle,int size,int align,BaseColor color) throws Exception{

		// A new font object is created on every call, which costs more when text is drawn often.
		BaseFont f1 = BaseFont.createFont("Helvetica", "Cp1250", false);

		cb.beginText();
		cb.setFontAndSize(f1, size);
		// With a null colour, the current fill colour is used.
		if(color!=null)
			cb.setColorFill(color);

		cb.showTextAligned(align, strText, x, y, angle);//showTextAligned(左右中、文本、横、纵、角度);
		// The fill is reset to black so that later content on the same PdfContentByte is not
		// tinted.
		cb.setColorFill(BaseColor.BLACK);
		cb.endText();		
	}

	public static Rectangle CreateRectangle(float llx,float lly,float urx,float ury,BaseColor BackgroundColor) {
		Rectangle recRectangle=new Rectangle(llx,lly,urx,ury);
		// With a null colour the rectangle gets no background.
		if(BackgroundColor!=null)
			recRectangle.setBackgroundColor(BackgroundColor);
		return recRectangle;
	}

	public static void addTable(Document document, float llx, float lly, float urx,
			float ury, float rectLineWidth, float leftSpace, BaseColor rectLineColor,
			BaseColor x  , BaseColor y , int row, int coloum) {
		// Zero passes this check, but then the division gives an infinite step and its loop draws
		// nothing.
		if(row<0||coloum<0) throw new IllegalArgumentException("列数 或 行数 不能小于 0  ");
		addRectangle(document,llx,lly,urx,ury,rectLineColor,null, leftSpace);
		// The vertical span divided by coloum is the spacing between horizontal lines. For
		// example, lly=100, ury=400 and coloum=3 give 100, so lines are drawn at y=200 and y=300.
		float xiWidth=Math.abs(lly-ury)/coloum;
		// Likewise, the horizontal span divided by row spaces the vertical lines.
		float xiHeight=Math.abs(llx-urx)/row;
		try {
			//画横线
			for(int i=1;i<coloum;i++){
				float yTemp=lly+i*xiWidth;
				// leftSpace serves as the line width here, as it did for the border.
				MyLine line= new MyLine(llx, yTemp, urx, yTemp, leftSpace, x);
				document.add(line);			

			}
			for(int i=1;i<row;i++){
				float xTemp=llx+i*xiHeight;
				MyLine line= new MyLine(xTemp, lly, xTemp, ury, leftSpace, x);
				document.add(line);			
			}	
			System.gc();	
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}
	public static void addTable(Document document, float llx, float lly, float urx,
			float ury, float rectLineWidth, float leftSpace, BaseColor rectLineColor,
			BaseColor x  , BaseColor y , float xiWidth, float xiHeight) {
		addRectangle(document,llx,lly,urx,ury,rectLineColor,null, leftSpace);
		try {
			//画竖线
			System.gc();
			float yTemp=llx;
			// Only vertical lines are drawn, stepping by xiHeight. For example, llx=0, urx=100 and
			// xiHeight=30 give lines at 30, 60 and 90, and the loop stops when 90 > 70. xiHeight
			// must be positive, or the loop never ends.
			while(yTemp<=urx-xiHeight){
				yTemp=yTemp+xiHeight;
				MyLine line= new MyLine(yTemp, lly, yTemp, ury, leftSpace, x);
				document.add(line);			
			}		
			System.gc();	
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}
}
