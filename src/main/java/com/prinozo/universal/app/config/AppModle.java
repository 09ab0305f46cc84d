/*
 * Plain holder of six string attributes for one entry of the module list kept by AppConfiger; each
 * field is null until its setter runs, and the getters return the stored values unchanged.
 */
package com.prinozo.universal.app.config;

public class AppModle {
	private String modleImg;
	private String modleFun;
	private String modlePageId;
	private String modleState;
	private String modleId;
	private String modleMore;

	public String getModleImg() {
		return this.modleImg;
	}

	public void setModleImg(String modleImg) {
		this.modleImg = modleImg;
	}

	public String getModleFun() {
		return this.modleFun;
	}

	public void setModleFun(String modleFun) {
		this.modleFun = modleFun;
	}

	public String getModlePageId() {
		return this.modlePageId;
	}

	public void setModlePageId(String modlePageId) {
		this.modlePageId = modlePageId;
	}

	public String getModleState() {
		return this.modleState;
	}

	public void setModleState(String modleState) {
		this.modleState = modleState;
	}

	public String getModleId() {
		return this.modleId;
	}

	public void setModleId(String modleId) {
		this.modleId = modleId;
	}

	public String getModleMore() {
		return this.modleMore;
	}

	public void setModleMore(String modleMore) {
		this.modleMore = modleMore;
	}
}
