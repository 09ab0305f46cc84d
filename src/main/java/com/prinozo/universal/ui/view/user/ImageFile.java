/*
 * Serializable holder of a name, a path and a growing list of string entries, which are added one
 * at a time through addData.
 */
package com.prinozo.universal.ui.view.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageFile implements Serializable{
	private static final long serialVersionUID = -371857350513572005L;
	
	private String name;
	private String path;
	private List<String> dataList;

	public ImageFile(String name, String path) {
		this.name = name;
		this.path = path;
		this.dataList = new ArrayList<String>();
	}

	/**
	 * Returns false for null without adding anything. Otherwise it returns the result of
	 * ArrayList.add, which is true, duplicates included.
	 */
	public boolean addData(String data) {
		if (data == null) {
			return false;
		}
		return this.dataList.add(data);
	}
	public String getName() {
		return this.name;
	}
	public String getPath() {
		return this.path;
	}
	/**
	 * Returns the internal list itself, so changes made by callers alter this object.
	 */
	public List<String> getDataList() {
		return this.dataList;
	}
}
