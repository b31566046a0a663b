/*
 * Writes 1.pdf, an A4 document with a bottom border that holds a small table placed through a
 * ColumnText region. main sets the column bounds and runs a simulated layout pass. It then draws
 * the table either on the first page or on a new page, at a fixed offset below the top.
 */
package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;

public class Colom {
	public static void main(String[] args) throws Exception {
		Rectangle layout = new Rectangle(PageSize.A4);
		layout.setBorder(Rectangle.BOTTOM);// 设置下边框
		layout.setBorderColor(BaseColor.BLACK);// 设置边框颜色
		layout.setBorderWidth(2f);// 设置边框宽
		Document document = new Document(layout);
		FileOutputStream file = new FileOutputStream("1.pdf");
		PdfWriter writer = PdfWriter.getInstance(document, file);

		document.open();

		PdfContentByte cb = writer.getDirectContent();

		ColumnText column = new ColumnText(cb);

		// On A4 (595 by 842 points) the bounds are 10,10 to 495,832, which leaves a 100-point
		// right margin.
		column.setSimpleColumn(10,10,PageSize.A4.getWidth()-100,PageSize.A4.getHeight()-10);//左下，右上
		PdfPTable table = createTable2();

		// Read straight after setSimpleColumn, this is the column top (832), so y-100 puts the
		// table at 732.
		float y = column.getYLine();

		// go(true) lays out without drawing, so nothing is written until the branch has been
		// chosen.
		if(!ColumnText.hasMoreText(column.go(true))) {
			column.addElement(table);

			column.setYLine(y-100);

			column.go(false);//画表格
		} else {
			document.newPage();
			column.addElement(table);

			// 842 - 200 gives 642.
			column.setYLine(PageSize.A4.getHeight()-200);//距离页面顶部，不加就是顶部开始

			column.go();//画表格
			
		}

		document.close();

	}

	public static PdfPTable createTable2() throws DocumentException {

		PdfPTable table = new PdfPTable(3);

		table.setTotalWidth(288);

		table.setLockedWidth(true);

		// With the locked 288-point width, the 2:1:1 ratio gives columns of 144, 72 and 72 points.
		float[] width = { 2f, 1f, 1f };

		table.setWidths(width);

		PdfPCell cell;

		Phrase phrase = new Phrase("Table 2");

		cell = new PdfPCell(phrase);

		cell.setColspan(3);

		table.addCell(cell);

		// This cell fills the first column for two rows, so each of the four cells that follow
		// takes one of the remaining two columns.
		cell = new PdfPCell(new Phrase("Cell with rowspan 2"));

		cell.setRowspan(2);

		table.addCell(cell);

		table.addCell("row 1; cell 1");

		table.addCell("row 1; cell 2");

		table.addCell("row 2; cell 1");

		table.addCell("row 2; cell 2");

		return table;

	}
}
