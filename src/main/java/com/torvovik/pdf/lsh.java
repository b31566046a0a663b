/*
 * A standalone demo that writes a timestamp-named A4 PDF containing a text label, a random
 * polyline, a grid, a filled rectangle and a table, then closes the document.
 */
package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class lsh {

	private static float WIDTH ;
	private static float HEIGHT ;
	public static void main(String[] args) throws Exception{
		SimpleDateFormat m=new SimpleDateFormat("yyyyMMddhhmmss");
		Document document = new Document(PageSize.A4, 20, 25, 15, 15);
		WIDTH = PageSize.A4.getWidth();
		HEIGHT = PageSize.A4.getHeight();
		
		System.out.println(WIDTH + "         " + HEIGHT );
	    PdfWriter mWriter = PdfWriter.getInstance(document, new FileOutputStream(m.format(new Date())+".pdf"));
		document.open();
		PdfContentByte mCanvas = mWriter.getDirectContent();
		Random mRandom = new Random();
		ArrayList<Integer> mList = new ArrayList<Integer>();
		
		// 101 values feed 100 segments, since segment i also reads value i+1.
		for (int i = 0; i <= 100 ; i++) {
			
			// Values of 0–49 plus the 100 offset put the polyline between y 100 and 149.
			mList.add(mRandom.nextInt(50));
		}

		MyText text = new MyText("ecgreport", 100, 100	,8,7, null, BaseColor.BLACK,0);//文字	
		text.draw(document, mCanvas);
		for(int i=0;i<100;i++){
			
			MyLine lin= 
					new MyLine( i*1f, 1f*mList.get(i)+100, (1+i)*1f, 1f*mList.get(i+1)+100, 85f/ 300, BaseColor.BLACK);
			
			document.add(lin);
			
		}
		
		new MyGrid(20,40,10 ,5, 10 ,10, 1, null, 0.5f).draw(document, mCanvas);
		
		new MyRect(100, 100, 100, 100, BaseColor.RED, BaseColor.GRAY, 0.5f).draw(document, mCanvas);
		
		// With the right margin of 25, this table spans x 400 to 570.
		new MyTable(400,400,5,8,10,0,6,20,0).draw(document, mCanvas);
		
		// Closing finishes writing the file.
		document.close();
	}
	
	
}
