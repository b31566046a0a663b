/*
 * Draws a ruled table into an iText document. It lays down rows+1 horizontal rules, column rules
 * spaced either equally or by the weights in colswidth, a closing rule sumy below the last row,
 * and a red "row||column" label in each cell. While drawing the rules, draw records each row's
 * label y in arraY and each column's centre x in arraX, and drawText then pairs them. The right
 * edge is 595 minus the document's right margin.
 */
package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;

import java.util.ArrayList;

public class MyTable implements MyElement{
	
	
	/**
	 * These are relative column weights. The constructor always sets them, so the column count is
	 * their length, eight, whatever cols is.
	 */
	private int[] colswidth; 

	private int startX;
	private int startY;

	private int rowheigth;

	private int rows;

	public MyTable(int startX, int startY, int cols, int rows, int rowheigth,int fontStyle,int fontsize,int sumy,int sumlen) {
		super();
		this.startX = startX;
		this.startY = startY;
		this.cols = cols;
		this.rows = rows;
		this.rowheigth = rowheigth;
		this.fontstyle = fontStyle;
		this.fontsize = fontsize;
		this.sumy = sumy;
		this.sumlen = sumlen;
		colswidth=new int[]{2,2,4,1,5,5,2,1};
		this.arraX = new ArrayList<Float>();
		this.arraY=new ArrayList<Float>();
	}

	private int cols;
	
	private int fontstyle;
	
	private int fontsize;
	
	private int sumy;
	
	private int sumlen;
	
	
	
	
	@Override
	public void draw(Document document, PdfContentByte pcb) {
		
		float rtmax = document.rightMargin() ;
		System.out.println("Right = " + rtmax );
		try {
			if (null == font)
			{
				font = BaseFont.createFont(BaseFont.HELVETICA,"Cp1250",false);
			}
			for(int i=0;i<=rows;i++){
				// 595 is the A4 width in points. Rule i sits at startY+i*rowheigth, so startY 400
				// and rowheigth 10 give 400, 410 … 480 for eight rows.
				MyLine line=new MyLine(startX, startY+rowheigth*i, 595-rtmax, startY+rowheigth*i, lineWidth, BaseColor.BLACK);
				document.add(line);
				// The label y lies 0.2 row heights before rule i, inside the row that rule closes;
				// for i=1 this is 408. drawText skips entry 0.
				arraY.add(new Float(startY+(i-0.2f)*rowheigth));
			}
			if(colswidth==null){
				float imagew=595-rtmax-startX;
				float padding=imagew/cols;
				
				for (int i = 0; i <= cols; i++) {
					float colheigth=startY+rows*rowheigth;
					if(i==0||i==cols){
						colheigth=colheigth+sumy;
					}
					MyLine line = new MyLine(startX+i*padding, startY, startX+i*padding, colheigth, lineWidth, BaseColor.BLACK);
					document.add(line);
					// Entry 0 lies half a column left of startX, which is why drawText starts this
					// branch at index 1.
					arraX.add(new Float(startX+(i-0.5)*padding));
				}
			}else{
				MyLine line = new MyLine(startX, startY, startX, startY+rows*rowheigth+sumy, lineWidth, BaseColor.BLACK);
				document.add(line);
				// 前缀和：clws[i] 为前 i 列的宽度份数之和
				int[] clws=new int[colswidth.length+1];
				// With weights {2,2,4,1,5,5,2,1}, clws becomes {0,2,4,8,9,14,19,21,22} after the
				// loop below.
				System.arraycopy(colswidth, 0, clws, 1, colswidth.length);
				for (int i = 1; i <= colswidth.length; i++) {
					clws[i]+=clws[i-1];
				}
				System.out.println("sum = " + clws[colswidth.length]);
				// This is points per weight unit: a right margin of 25 and startX 400 give 170/22
				// ≈ 7.73.
				float padding = (float)(595-rtmax-startX)/clws[colswidth.length];
				for (int i = 1; i <= colswidth.length; i++) {
					float colheigth=startY+rows*rowheigth;
					// Only the last column's right rule reaches down to the closing rule; the left
					// border was already drawn at full height above.
					if(i==0||i==colswidth.length){
						colheigth=colheigth+sumy;
					}
					line = new MyLine(startX+clws[i]*padding, startY, startX+clws[i]*padding, colheigth, lineWidth, BaseColor.BLACK);
					document.add(line);
					// The centre is the column's right edge minus half its own width; for i=1 this
					// is 400+(2-1)*7.73 ≈ 407.7.
					arraX.add(new Float(startX+(clws[i]-(double)colswidth[i-1]/2)*padding));
				}
			}
			// The end x reduces to 595 minus the right margin, the same edge the row rules use.
			MyLine line = new MyLine(startX, startY+rows*rowheigth+sumy, startX+595-rtmax-startX, startY+rows*rowheigth+sumy, lineWidth, BaseColor.BLACK);
			document.add(line);
			
			if(sumy>0){
				MyText sum = new MyText( "我是总结 ", startX+(595-rtmax-startX)/2, startY+rows*rowheigth+sumy, 8, 7, null,BaseColor.BLACK, 0) ;
				sum.draw(document, pcb);
			}
			drawText(document,pcb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void drawSum(Document document, PdfContentByte pcb){
		
	}
	
	private ArrayList<Float> arraX=null;
	private ArrayList<Float> arraY=null;
	
	private void drawText(Document document, PdfContentByte pcb) throws Exception{
		if(colswidth==null){
			for (int i = 1; i < arraX.size(); i++)
			{
				for (int j = 1; j < arraY.size(); j++)
				{
					float x1=(float)arraX.get(i);
					float y1=(float)arraY.get(j);
					System.out.print(x1+" "+y1+"   ");
					MyText text = new MyText(j+"||"+i, x1, y1,fontsize, 1, font, BaseColor.RED, 0);
					text.draw(document, pcb);
					
					
				}	
				System.out.println();	
			}
		}else{

			for (int i = 0; i < arraX.size(); i++)
			{
				for (int j = 1; j < arraY.size(); j++)
				{
					float x1=(float)arraX.get(i);
					float y1=(float)arraY.get(j);
					System.out.print(x1+" "+y1+"   ");
					MyText text = new MyText(j+"||"+i, x1, y1,fontsize, 1, font, BaseColor.RED, 0);
					text.draw(document, pcb);
					
				}	
				System.out.println();	
			}	
		
		}
	}
	
	private float lineWidth = 0.5f;
	private String sum="################################";
	private BaseFont font;
	
	
	

	@Override
	public void draw(Document document, PdfContentByte pcb, int page) {
		
	}

}
