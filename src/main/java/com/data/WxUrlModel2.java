package com.data;

/**
 * The WeChat pay order (second level of the getAliPayWx answer). Nothing reads its values, so it
 * keeps no fields.
 */
public class WxUrlModel2 {
	public WxUrlModel2() {
	}
}
