/*
 * Carries an update offer: msg is the text UpdataDialog shows, and data is the link its button
 * opens.
 */
package com.h5.bean;

/**版本更新信息*/
public class UpdateBean {
	private String msg;
	/**新版本的下载地址*/
	private String data;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
