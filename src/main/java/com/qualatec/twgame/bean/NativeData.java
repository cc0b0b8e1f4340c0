package com.qualatec.twgame.bean;

/**
 * A native ad as handed to the game, as JSON: code (GameConstant.NATIVEDATA_CODE_*), title,
 * content and image URL.
 */
public class NativeData {

	private String code;
	private String title;
	private String conten;
	private String imgUrl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getConten() {
		return conten;
	}

	public void setConten(String conten) {
		this.conten = conten;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
