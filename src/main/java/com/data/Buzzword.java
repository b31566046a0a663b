/*
 * Loads a word list from a UTF-8 classpath resource, one entry per line, keeping the field at
 * index Type (default 2) after splitting each line on the separator.
 */
package com.data;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Buzzword {
	private List<String> list;
	protected int Type = 2;

	public Buzzword(int language){
		if(language == 0){
			onload(Buzzword.class.getClassLoader()
					.getResourceAsStream("professionwords_en.txt"));
		}else{
			onload(Buzzword.class.getClassLoader()
					.getResourceAsStream("professionwords_en.txt"));
		}
	}
	
	private void onload(InputStream stream){	// load Buzzword from the stream
		this.list = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(
					new InputStreamReader(stream, "UTF-8"));
			String line = "";
			while (null != (line = br.readLine())) {
				String[] s = line.split("_<>_");
				// A line with fewer than Type + 1 fields throws; the catch prints the message and
				// loading stops, keeping the words already read.
				list.add(s[this.Type]);
			}
			br.close();
			stream.close();
		} catch (Exception e) {
			String msg = e.getMessage();
			System.out.println(msg);
		}
	}
	
	public List<String> getList(){
		return list;
	}
}
