/*
 * Writes one record as a UTF-8 XML file with a simpleData root and one empty element per value,
 * each value stored in an attribute. Most values come from a RecordModel. A JSON string in its ext
 * field supplies the avgbeats, stoplight, findings and qrs elements, and the caller's data string
 * fills the final data element. The single static method opens, writes and closes the file in one
 * call.
 */
package com.data;

import android.util.Xml;

import com.torvovik.jalsanor.webserviceproxy.models.RecordModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class XMLUtil {
    /**
     * Overwrites any existing file, because FileOutputStream opens without append. IOException
     * propagates to the caller, but a JSONException from ext is caught and the rest of the
     * document is still written.
     */
    public static void XMLUtil(File file,RecordModel recordModel,String data) throws IllegalArgumentException,
            IllegalStateException, IOException{
		/*创建一个文件输出流*/
		FileOutputStream fos = new FileOutputStream(file);
		OutputStreamWriter os = new OutputStreamWriter(fos, "UTF-8");
		BufferedWriter bw = new BufferedWriter(os);

		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(bw);

		// This second setOutput call replaces the writer set just above, so the serializer writes
		// encoded bytes straight to fos.
		serializer.setOutput(fos, "utf-8");

		serializer.startDocument("utf-8", true);

		serializer.startTag(null, "simpleData");

		serializer.startTag(null, "created");
		// Appending "" turns the value into text, so a null object from a getter is written as the
		// word null.
		serializer.attribute(null, "created", recordModel.getCreated()+"");
		serializer.endTag(null, "created");

		serializer.startTag(null, "tested");
		serializer.attribute(null, "tested", recordModel.getTested()+"");
		serializer.endTag(null, "tested");

		serializer.startTag(null, "type");
		serializer.attribute(null, "type", recordModel.getType()+"");
		serializer.endTag(null, "type");

		//将ext中的jsonString数据解析
		JSONObject js = null;

		// If ext is not valid JSON or lacks a key, the remaining ext tags are skipped, and any
		// tag already opened inside this block is closed before the later tags are written.
		try {
			js = new JSONObject(recordModel.getExt());

			// avgbeats is read as a string and parsed again, so it works whether ext holds a JSON
			// array or a string containing one.
			JSONArray json_array = new JSONArray(js.getString("avgbeats"));
			JSONObject jsonOBJ;
			// Only the first averaged beat is written. An empty array makes get(0) throw
			// JSONException, which jumps to the catch before any ext tag is opened.
			jsonOBJ = (JSONObject) json_array.get(0);

			serializer.startTag(null, "avgbeats");
			serializer.attribute(null, "BeatData", jsonOBJ.get("BeatData").toString());
			serializer.attribute(null, "HR",jsonOBJ.get("HR").toString());
			serializer.attribute(null, "RR",jsonOBJ.get("RR").toString());
			serializer.attribute(null, "Roff",jsonOBJ.get("Roff").toString());
			serializer.attribute(null, "Qoff",jsonOBJ.get("Qoff").toString());
			serializer.attribute(null, "Poff",jsonOBJ.get("Poff").toString());
			serializer.attribute(null, "TEoff",jsonOBJ.get("TEoff").toString());
			serializer.attribute(null, "TPoff",jsonOBJ.get("TPoff").toString());
			serializer.endTag(null, "avgbeats");


			serializer.startTag(null, "stoplight");
			serializer.attribute(null, "stop_light", js.get("stop_light").toString());
			serializer.endTag(null, "stoplight");


			serializer.startTag(null, "findings");
			serializer.attribute(null, "findings", js.get("findings").toString());
			serializer.endTag(null, "findings");


			serializer.startTag(null, "qrs");
			serializer.attribute(null, "qrs", js.get("qrs").toString());
			serializer.endTag(null, "qrs");

		} catch (JSONException e) {
			e.printStackTrace();
			// Depth 1 is the open simpleData root. For example, a missing HR key throws while
			// avgbeats is open at depth 2, so one endTag closes it and the loop stops at depth 1.
			while (serializer.getDepth() > 1) {
				serializer.endTag(null, serializer.getName());
			}
		}


		serializer.startTag(null, "pdf");
		serializer.attribute(null, "pdf", recordModel.getFile_report()+"");
		serializer.endTag(null, "pdf");


		serializer.startTag(null, "consultation");
		serializer.attribute(null, "consultation", recordModel.getIs_consultation()+"");
		serializer.endTag(null, "consultation");


		serializer.startTag(null, "getConsultation_num");
		serializer.attribute(null, "getConsultation_num", recordModel.getConsultation_num()+"");
		serializer.endTag(null, "getConsultation_num");


		serializer.startTag(null, "report");
		serializer.attribute(null, "report", recordModel.getFile_url()+"");
		serializer.endTag(null, "report");

		serializer.startTag(null, "data");
		// This fixed attribute text is written unchanged with every file, whatever record or data
		// is passed in.
		serializer.attribute(null, "dataelement", "CHno=1 adbits=16 hz=160 adpmv=9333  baseline=6359765");
		serializer.attribute(null, "data", data);
		serializer.endTag(null, "data");

		// The root is closed by hand here; endDocument below then flushes the serializer's output.
		serializer.endTag(null, "simpleData");
		/*结束一个 xml 文档*/
		serializer.endDocument();

		// Closing fos releases the file handle after the flushed XML has been written.
		fos.close();
	}
}
