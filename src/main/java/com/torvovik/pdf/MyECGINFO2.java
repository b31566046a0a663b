/*
 * Draws 1000 pink segments of seeded pseudo-random values, wrapped into rows that are baseline
 * apart; the pagecount overload does nothing.
 */
package com.torvovik.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;

import java.util.Random;

public class MyECGINFO2 implements MyElement {
	private float startX, startY;
	private int ismultline, heigthpline, chnum, chbytes, focuspos,
			focuslength, linesize, length;
	private int baseline, speed, hz;
	private static int adpmv, gain;
	private char[][] ecgdata;

	public MyECGINFO2(float beginx, float beginy, int gain, int speed,
			int ismultline, int heigthpline, int basevalue, int hz,
			int dotwidth, int linesize, int length) {
		this.startX = beginx;
		this.startY = beginy;
		// gain and basevalue go into static fields, so the last instance built sets them for every
		// instance.
		MyECGINFO2.gain = gain;
		this.speed = speed;
		this.ismultline = ismultline;
		this.heigthpline = (int) heigthpline;
		MyECGINFO2.adpmv = basevalue;
		this.hz = hz;
		this.baseline = dotwidth;
		this.linesize = linesize;
		this.length = length;
	}

	private static float digitalToPhysical(int SignalSample) {
		// Integer division: 37 / 10 gives 3, then 3 times gain; a basevalue of zero throws
		// ArithmeticException, which draw's DocumentException catch does not handle.
		int Factor = SignalSample / adpmv;
		float Physical = Factor * gain;
		return Physical;
	}

	@Override
	public void draw(Document document, PdfContentByte directContent) {
		try {
			Rectangle pagesize = document.getPageSize();
			float maxwidth = pagesize.getWidth() - document.rightMargin()
					- document.leftMargin();
			float maxheight = pagesize.getHeight() - document.topMargin()
					- document.bottomMargin();

			// speed / hz is computed in float arithmetic, so a speed below or not divisible by
			// hz keeps its fractional step.
			float r =  ((float) speed / hz) * 1;
			// fixed seed, so the same pseudo-random trace is drawn every time
			Random rand = new Random(31);
			float y = digitalToPhysical(50 - rand.nextInt(100));
			// k is samples per row: with maxwidth 523, speed 25 and hz 500, r is 0.05 and k is
			// 12305, so all 1000 segments share one row; a k of zero makes i % k throw.
			int k = (int) (maxwidth / r / 0.28333333f) / 3;
			for (int i = 0; i < 1000; i++) {
				float v = 10 - rand.nextInt(20);
				MyLine line = new MyLine(this.startX
						+ ((i) % k) * r * 0.28333333f, startY
						+ ((i) / k) * baseline + y, this.startX
						+ ((i + 1) % k) * r * 0.28333333f, startY
						+ ((i) / k) * baseline + v, 0.28333333f,
						BaseColor.PINK);
				y = v;
				// Skips the segment at each row wrap, so no line returns across the row.
				if (((i + 1) % k) != 0)
					document.add(line);
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void draw(Document document, PdfContentByte directContent, int pagecount) {
	}

}
