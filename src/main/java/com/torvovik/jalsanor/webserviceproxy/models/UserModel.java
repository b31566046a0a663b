package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * A user (patient or doctor) as the server sends it. birthday is epoch seconds, sex 1 = woman,
 * 2 = man, bind_type 0/1 = VIP. face_url ends in "?0" for the default avatar.
 */
public class UserModel {
	private long id;
	private String first_name;
	private String second_name;
	private int sex;
	private int birthday;
	private int bind_type;
	private String face_url;

	public UserModel() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getSecond_name() {
		return second_name;
	}

	public void setSecond_name(String second_name) {
		this.second_name = second_name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getBirthday() {
		return birthday;
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	public int getBind_type() {
		return bind_type;
	}

	public void setBind_type(int bind_type) {
		this.bind_type = bind_type;
	}

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}
}
