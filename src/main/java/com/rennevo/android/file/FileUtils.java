/*
 * Copies bytes from an InputStream into a file through an 8 KB buffer, or reads a whole file as
 * text. The two copy helpers only pick a target under the app's files or cache directory and then
 * delegate to copyFile, which also closes the caller's stream.
 */
package com.rennevo.android.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类，将输入流保存为文件，或读取文件内容。
 */
public class FileUtils {

	/**
	 * 将输入流写入目标文件，完成后关闭输入流。
	 */
	public static void copyFile(InputStream is, File target) throws IOException {
		// Creating the stream creates the target or truncates it at once, so an input that fails
		// midway leaves a partial file.
		FileOutputStream fos = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
		} finally {
			fos.close();
			is.close();
		}
	}

	/**
	 * 保存到应用的files目录，之后可用openFileInput(name)读取。
	 */
	public static void copyFileToAppDir(Context context, InputStream is, String name) throws IOException {
		copyFile(is, context.getFileStreamPath(name));
	}

	/**
	 * 保存到应用的缓存目录。
	 * 
	 * @return 保存后文件的路径
	 */
	public static String copyFileToTempDir(Context context, InputStream is, String name) throws IOException {
		// A name with subfolders needs those folders to exist already, since FileOutputStream does
		// not create parent directories.
		File f = new File(context.getCacheDir(), name);
		copyFile(is, f);
		return f.getAbsolutePath();
	}

	/**
	 * 以UTF-8读取整个文件。
	 */
	public static String readFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			return bos.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
