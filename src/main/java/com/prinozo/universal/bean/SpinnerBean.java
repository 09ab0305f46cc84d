package com.prinozo.universal.bean;

/**
 * A search-field option. The spinner's ArrayAdapter shows toString(), so it returns the text.
 */
public class SpinnerBean {

	private int id;
	private String text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
