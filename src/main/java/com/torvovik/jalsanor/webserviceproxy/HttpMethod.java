package com.torvovik.jalsanor.webserviceproxy;

public enum HttpMethod {
	GET,
	POST,
	/** FILE UPLOAD */
	FILE
}
