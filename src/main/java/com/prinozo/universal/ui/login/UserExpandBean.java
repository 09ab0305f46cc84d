package com.prinozo.universal.ui.login;

import java.util.ArrayList;
import java.util.List;

/**
 * An extra registration field as the server describes it: its id, name, label (aliasName), type
 * (metaType, e.g. "TEXT" or "IMAGERADIO"), whether it is required, and its options (mask).
 */
public class UserExpandBean {

	private String id;
	private String name;
	private String aliasName;
	private String metaType;
	private boolean required;
	private List<String> mask = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getMetaType() {
		return metaType;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public List<String> getMask() {
		return mask;
	}
}
