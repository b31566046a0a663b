/*
 * Draws a grid into an iText Document as MyLine segments, so y counts down from the page top. It
 * has row + 1 horizontal lines spaced height apart and column + 1 vertical lines spaced width
 * apart. Lines at every fifth index take borderColor, and the rest take color. The constructor
 * doesn't set borderColor, so setBorderColor comes before draw; while it is null, MyLine leaves
 * the stroke color as it was.
 */
package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;

public class MyGrid implements MyElement {

	private float beginx, beginy;
	private int row, column;
	private float width, height;
	private float lineWidth;
	private int isbackdot;
	private BaseColor color;
	private BaseColor borderColor;

	public MyGrid(float beginx, float beginy, int row, int column, float width,
			float height, int isbackdot,BaseColor color,float lineWidth) {
		this.beginx = beginx;
		this.beginy = beginy;
		this.row = row;
		this.column = column;
		this.width = width;
		this.height = height;
		this.isbackdot = isbackdot;
		this.color = color;
		this.lineWidth = lineWidth;
	}

	@Override
	public void draw(Document document, PdfContentByte directContent) {

		try {

			// With row 250 and height 2.9347825, the horizontal lines span 733.7 points down from
			// beginy, and each is column * width long.
			for (int i = 0; i <= row; i++) {
				MyLine line =null;
				// every fifth line uses the border color
				if (i % 5 == 0) {
					line = new MyLine(beginx, beginy + height * i, beginx
							+ column * width, beginy + height * i, lineWidth,
							borderColor);
				} else {
					line = new MyLine(beginx, beginy + height * i, beginx
							+ column * width, beginy + height * i, lineWidth,
							color);
				}
				document.add(line);
			}
			// Vertical lines span row * height, ending at the last horizontal line.
			for (int j = 0; j <= column; j++) {
				MyLine line=null;
				if (j % 5 == 0) {
					line = new MyLine(beginx + width * j, beginy, beginx
							+ width * j, beginy + row * height, lineWidth,
							borderColor);
				}
				else {
					line = new MyLine(beginx + width * j, beginy, beginx
							+ width * j, beginy + row * height, lineWidth,
							color);
				}
				document.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public float getBeginx() {
		return beginx;
	}

	public void setBeginx(float beginx) {
		this.beginx = beginx;
	}

	public float getBeginy() {
		return beginy;
	}

	public void setBeginy(float beginy) {
		this.beginy = beginy;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public int getIsbackdot() {
		return isbackdot;
	}

	public void setIsbackdot(int isbackdot) {
		this.isbackdot = isbackdot;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public BaseColor getColor() {
		return color;
	}

	public void setColor(BaseColor color) {
		this.color = color;
	}

	public BaseColor getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(BaseColor borderColor) {
		this.borderColor = borderColor;
	}



	/**
	 * Does nothing; only the two-argument draw renders the grid.
	 */
	@Override
	public void draw(Document document, PdfContentByte directContent,
			int pagecount) {
	}
}
