/*
 * Holds one download's URL and target file name, plus the local path that is filled in once the
 * file is saved.
 */
package com.rennevo.android.net;

/**
 * 待下载的文件，包括下载的URL地址，保存在本地的文件名称，以及本地任务目录路径。
 * 
 */
public class DownloadFile {

	/**
	 * 在本地的保存路径。
	 */
	private String finalPath;

	/**
	 * 需要下载的URL地址。
	 */
	private String downloadUrl;

	/**
	 * 保存在的本地的文件名称。
	 */
	private String savedName;

	/**
	 * 构造方法
	 * 
	 * @param url
	 *            文件下载地址
	 * @param name
	 *            保存文件的名称
	 */
	public DownloadFile(String url, String name) {
		this.downloadUrl = url;
		this.savedName = name;
	}

	/**
	 * 取得下载URL地址。
	 * 
	 * @return
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * 取得保存文件名称。
	 * 
	 * @return
	 */
	public String getSavedName() {
		return savedName;
	}

	public void setSavedName(String savedName) {
		this.savedName = savedName;
	}

	/**
	 * 取得下载文件保存在本地的真实路径。
	 * 
	 * @return
	 */
	public String getFinalPath() {
		return finalPath;
	}

	/**
	 * AsyncHttpDownloader calls this only after a successful copy, so the path stays null for a
	 * file whose download failed or was never reached.
	 */
	public void setFinalPath(String finalPath) {
		this.finalPath = finalPath;
	}
}
