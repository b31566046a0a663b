package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.draw.VerticalPositionMark;

/**
 * A line segment added as a document element; it draws at its own coordinates, not the layout
 * position.
 */
public class MyLine extends VerticalPositionMark{

    /** The line width of the segment. */
    private float width;
    /** The positions of both ends of the segment. */
    private float llx, lly, urx, ury;
    /** The color of the segment. */
    private BaseColor lineColor;

    public MyLine(float llx, float lly, float urx, float ury, float linewidth, BaseColor color) {
        super();
        this.llx = llx;
        // y values are given from the top of an 842 pt high page
        this.lly = (842 - lly);
        this.urx = urx;
        this.ury = (842 - ury);

        this.width = linewidth;
        this.lineColor = color;
    }

    /**
     * Draws the segment on the provided PdfContentByte; the given bounds are ignored.
     */
    @Override
    public void draw(PdfContentByte canvas, float llx, float lly, float urx, float ury, float y) {
        super.draw(canvas, this.llx, this.lly, this.urx, this.ury, y);

        // Zero width and null color keep the canvas's current settings, so they can carry over
        // from the previous element.
        if (this.width != 0) {

            canvas.setLineWidth(this.width);
        }
        if (lineColor != null) {
            canvas.setColorStroke(lineColor);
        }
        canvas.moveTo(this.llx, this.lly);
        canvas.lineTo(this.urx, this.ury);
        canvas.stroke();
    }


}
