/*
 * Plain holder of one notification's title bar text, body and time, which stay null or 0 until
 * their setters run.
 */
package com.rennevo.nile.android.notification;

/**
 * 通知內容，由XMLBeanHandler從伺服器的通知XML填入；time 以秒為單位。
 */
public class SimpleNotify {

	private String titlebar;
	private String content;
	private long time;

	public String getTitlebar() {
		return titlebar;
	}

	public void setTitlebar(String titlebar) {
		this.titlebar = titlebar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
