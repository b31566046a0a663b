/*
 * Stand-in for PDFView of the android-pdfview library (com.joanzapata.pdfview). The real one is
 * not served by any registry here, and no renderer is rebuilt (the platform's PdfRenderer has no
 * working natives on this host either). This plain replacement keeps only the calls the app
 * makes, fromFile(File).defaultPage(int).load(), and shows which file it was given.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/** Shows the name, size and default page of the PDF file it is given, as text. */
public class PDFView extends TextView {

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public class Configurator {
		private final File file;
		private int defaultPage = 1;

		private Configurator(File file) {
			this.file = file;
		}

		public Configurator defaultPage(int defaultPage) {
			this.defaultPage = defaultPage;
			return this;
		}

		public void load() {
			setText(file.getName() + " (" + file.length() + " bytes), page " + defaultPage);
		}
	}
}
