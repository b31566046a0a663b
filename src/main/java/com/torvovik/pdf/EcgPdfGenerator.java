package com.torvovik.pdf;

import android.content.Context;
import android.text.format.DateFormat;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The ECG report of a locally stored record, written with iText to the given path: the report
 * name, the patient and the device, then each lead's trace on ECG paper (25 mm/s, 10 mm/mV, three
 * strips of 7 s a page). The samples are the record's sample file: 1 lead of 16-bit samples, 3
 * leads of 24-bit samples in frames of 9 bytes, or the 6-lead recorder's leads I and II as 16-bit
 * pairs (the other four are derived from them); little-endian, unsigned, baseline and ADC units
 * of the device. generate() answers false when there are no samples.
 */
public class EcgPdfGenerator {

	private static final float MM = 72f / 25.4f;
	private static final float STRIP_SECONDS = 7f;
	private static final int STRIPS_PER_PAGE = 3;
	private static final String[] SIX_LEADS = { "I", "II", "III", "aVR", "aVL", "aVF" };

	protected final Context context;
	protected final String path;
	protected byte[] data;
	protected int sampling;
	protected int adUnit;
	protected int passageNumbers;
	protected int baseline;
	protected String reportName;
	protected final List<String> patientLines = new ArrayList<>();

	public EcgPdfGenerator(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	public EcgPdfGenerator setData(byte[] data, int sampling, int adUnit, int passageNumbers, int baseline) {
		this.data = data;
		this.sampling = sampling;
		this.adUnit = adUnit;
		this.passageNumbers = passageNumbers;
		this.baseline = baseline;
		return this;
	}

	public EcgPdfGenerator setReportName(String reportName) {
		this.reportName = reportName;
		return this;
	}

	public EcgPdfGenerator setPatientInfo(String name, String birthday, String sex, String idCard, String address,
			String contact, String deviceName, String organization, long time) {
		patientLines.clear();
		addLine("Name", name);
		addLine("Birthday", birthday);
		addLine("Sex", sex);
		addLine("ID", idCard);
		addLine("Address", address);
		addLine("Contact", contact);
		addLine("Device", deviceName);
		addLine("Organization", organization);
		addLine("Time", format(time));
		return this;
	}

	protected void addLine(String label, String value) {
		if (value != null && !value.isEmpty()) {
			patientLines.add(label + ": " + value);
		}
	}

	protected String format(long time) {
		return DateFormat.format("yyyy-MM-dd HH:mm:ss", time).toString();
	}

	/** How many seconds of each lead the report shows (all of them). */
	protected float seconds() {
		return Float.MAX_VALUE;
	}

	/** Writes the report; false when there is nothing to draw. */
	public boolean generate() throws Exception {
		List<int[]> leads = decode();
		if (leads.isEmpty() || leads.get(0).length == 0 || adUnit <= 0 || sampling <= 0) {
			return false;
		}
		Document document = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(path));
		document.open();
		PdfContentByte cb = writer.getDirectContent();
		new MyText(reportName == null ? "ECG" : reportName, PageSize.A4.getWidth() / 2, 40, 16, Element.ALIGN_CENTER,
				GlobalParameters.bfChinese, BaseColor.BLACK, 0).draw(document, cb);
		float y = 65;
		for (String line : patientLines) {
			new MyText(line, 40, y, 9, Element.ALIGN_LEFT, GlobalParameters.bfChinese, BaseColor.BLACK, 0).draw(document, cb);
			y += 13;
		}
		int perStrip = (int) (STRIP_SECONDS * sampling);
		int length = (int) Math.min(leads.get(0).length, seconds() * sampling);
		float top = y + 10;
		int strip = 0;
		for (int lead = 0; lead < leads.size(); lead++) {
			for (int from = 0; from < length; from += perStrip, strip++) {
				if (strip == STRIPS_PER_PAGE) {
					document.newPage();
					cb = writer.getDirectContent();
					strip = 0;
					top = 40;
				}
				drawStrip(cb, leadName(lead), leads.get(lead), from, Math.min(length, from + perStrip),
						PageSize.A4.getHeight() - top - (strip + 1) * 45 * MM);
			}
		}
		document.close();
		return true;
	}

	private String leadName(int lead) {
		return passageNumbers == 6 ? SIX_LEADS[lead] : passageNumbers == 3 ? "CH" + (lead + 1) : "I";
	}

	/** One strip of 40 mm (4 mV) on 5 mm paper with the trace about its middle; bottom is its lower edge in points. */
	private void drawStrip(PdfContentByte cb, String name, int[] lead, int from, int to, float bottom) {
		float left = 17 * MM, width = STRIP_SECONDS * 25 * MM, height = 40 * MM;
		cb.setLineWidth(0.2f);
		cb.setColorStroke(new BaseColor(255, 192, 192));
		for (float x = 0; x <= width + 0.1f; x += 5 * MM) {
			cb.moveTo(left + x, bottom);
			cb.lineTo(left + x, bottom + height);
		}
		for (float h = 0; h <= height + 0.1f; h += 5 * MM) {
			cb.moveTo(left, bottom + h);
			cb.lineTo(left + width, bottom + h);
		}
		cb.stroke();
		cb.beginText();
		cb.setFontAndSize(GlobalParameters.bfChinese, 8);
		cb.showTextAligned(Element.ALIGN_LEFT, name, left + 2, bottom + height - 10, 0);
		cb.endText();
		cb.setLineWidth(0.5f);
		cb.setColorStroke(BaseColor.BLACK);
		float middle = bottom + height / 2, perSample = 25 * MM / sampling, perMv = 10 * MM;
		for (int i = from; i < to; i++) {
			float x = left + (i - from) * perSample;
			float v = middle + Math.max(-height / 2, Math.min(height / 2, (lead[i] - baseline) * perMv / adUnit));
			if (i == from) {
				cb.moveTo(x, v);
			} else {
				cb.lineTo(x, v);
			}
		}
		cb.stroke();
	}

	private List<int[]> decode() {
		List<int[]> leads = new ArrayList<>();
		if (data == null) {
			return leads;
		}
		if (passageNumbers == 3) {
			int n = data.length / 9;
			for (int c = 0; c < 3; c++) {
				int[] lead = new int[n];
				for (int j = 0; j < n; j++) {
					int i = j * 9 + c * 3;
					lead[j] = (data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8 | (data[i + 2] & 0xFF) << 16;
				}
				leads.add(lead);
			}
			return leads;
		}
		int n = data.length / 2;
		int[] samples = new int[n];
		for (int j = 0; j < n; j++) {
			samples[j] = (data[2 * j] & 0xFF) | (data[2 * j + 1] & 0xFF) << 8;
		}
		if (passageNumbers != 6) {
			leads.add(samples);
			return leads;
		}
		int[][] six = new int[6][n / 2];
		for (int j = 0; j < n / 2; j++) {
			int one = samples[2 * j] - baseline, two = samples[2 * j + 1] - baseline;
			six[0][j] = one + baseline;
			six[1][j] = two + baseline;
			six[2][j] = two - one + baseline;
			six[3][j] = -(one + two) / 2 + baseline;
			six[4][j] = one - two / 2 + baseline;
			six[5][j] = two - one / 2 + baseline;
		}
		for (int[] lead : six) {
			leads.add(lead);
		}
		return leads;
	}
}
