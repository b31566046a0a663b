/*
 * Stand-in for PDFView of the android-pdfview library (com.joanzapata.pdfview). The real one is
 * not served by any registry here. This small replacement keeps only the calls the app makes,
 * fromFile(File).defaultPage(int).load(), and renders the pages with the platform's
 * android.graphics.pdf.PdfRenderer instead of the library's own renderer.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of a PDF file stacked top to bottom at the view's width, scrolled to the
 * default page (1 is the first page). A file that cannot be opened leaves the view empty.
 */
public class PDFView extends ScrollView {

	private static final String TAG = "PDFView";

	private LinearLayout pages;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		pages = new LinearLayout(context);
		pages.setOrientation(LinearLayout.VERTICAL);
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
			show(file, defaultPage);
		}
	}

	private void show(File file, int defaultPage) {
		pages.removeAllViews();
		int width = getWidth() > 0 ? getWidth()
				: getResources().getDisplayMetrics().widthPixels;
		try {
			ParcelFileDescriptor fd = ParcelFileDescriptor.open(file,
					ParcelFileDescriptor.MODE_READ_ONLY);
			PdfRenderer renderer;
			try {
				renderer = new PdfRenderer(fd);
			} catch (IOException e) {
				fd.close();
				throw e;
			}
			try {
				for (int i = 0; i < renderer.getPageCount(); i++) {
					PdfRenderer.Page page = renderer.openPage(i);
					int height = width * page.getHeight() / page.getWidth();
					Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					// pages are drawn over transparent pixels, so paper white goes first
					bitmap.eraseColor(Color.WHITE);
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					page.close();
					ImageView image = new ImageView(getContext());
					image.setAdjustViewBounds(true);
					image.setImageBitmap(bitmap);
					pages.addView(image, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			} finally {
				renderer.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot open " + file, e);
			return;
		}
		final int index = defaultPage - 1;
		post(new Runnable() {
			@Override
			public void run() {
				if (index > 0 && index < pages.getChildCount()) {
					scrollTo(0, pages.getChildAt(index).getTop());
				}
			}
		});
	}
}
