/*
 * Prints the default-charset bytes of a numeric string, one per line.
 */
package com.torvovik.pdf;

/**
 * 字节工具
 */
public class ByteUtils{
	public static void main(String[] args) {
		String  b="123.0";
		byte[] bt = b.getBytes();
		for(byte b2:bt){
			System.out.println(b2);
		}
	}

}
