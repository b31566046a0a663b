package com.data;

/**
 * One entry of a server dictionary list.
 */
public class DictlistModel {
	private String name;

	public DictlistModel() {
	}

	public String getName() {
		return name;
	}
}
