/*
 * Drawing contract shared by the grid and trace elements; the shown implementers leave one
 * overload or the other empty.
 */
package com.torvovik.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;

public interface MyElement {
    void draw(Document document, PdfContentByte directContent);
    void draw(Document document, PdfContentByte directContent, int pagecount);
}
