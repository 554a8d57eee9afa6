package com.rennevo.android.zip;

/**
 * Pairs an archive path with its target path. Entry names are appended to unzipPath as-is.
 */
public class ZipFile
{
	private String zipPath;
	
	private String unzipPath;
	
	public ZipFile(String zippath,String unzippath)
	{
		this.zipPath = zippath;
		this.unzipPath = unzippath;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public String getUnzipPath() {
		return unzipPath;
	}

	public void setUnzipPath(String unzipPath) {
		this.unzipPath = unzipPath;
	}
}
