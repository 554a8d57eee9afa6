package com.rennevo.android.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	public static final int BUFFER_SIZE = 8192;
	
	public static boolean unZipFile(String target_file, String dest_path)
	{
		// A null path returns false and nothing is extracted.
		if (target_file == null || dest_path == null)
		{
			return false;
		}
		
		return unZipFile(target_file,dest_path,BUFFER_SIZE);
	}
	
	/**
	 * 解压 zip 文件，条目名直接拼接在 dest_path 之后，已存在的文件会被覆盖
	 * @param target_file
	 * @param dest_path
	 * @param buffer_size
	 * @return 全部解压成功时为 true；档案不存在或读写出错时为 false
	 */
	public static boolean unZipFile(String target_file, String dest_path,int buffer_size) {
		File f = new File(target_file);
		try {
			FileInputStream fileInputStream = new FileInputStream(f);
			ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
			ZipEntry zipEntry;

			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				// The name is appended directly, so "/a/out" with "x.txt" gives "/a/outx.txt".
				File file = new File(dest_path + zipEntry.getName());
				// An entry resolving outside the base, such as "../x", is skipped and the rest
				// still extract.
				if (!isInsideBase(dest_path, file)) {
					continue;
				}
				if (zipEntry.isDirectory()) {
					if (!file.exists()) {
						file.mkdirs();
					}
					continue;
				}
				if (file.exists()) {
					file.delete();
				}
				file.getParentFile().mkdirs();

				byte[] buffer = new byte[buffer_size];
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, buffer_size);
				int count;
				while ((count = zipInputStream.read(buffer, 0, buffer_size)) != -1) {
					bufferedOutputStream.write(buffer, 0, count);
				}
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
			}
			zipInputStream.close();
			fileInputStream.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The base is dest_path when it ends with a separator, else its parent, matching the
	 * concatenation.
	 */
	private static boolean isInsideBase(String dest_path, File file) throws IOException {
		File base;
		if (dest_path.length() == 0) {
			base = new File(".");
		} else if (dest_path.endsWith("/") || dest_path.endsWith(File.separator)) {
			base = new File(dest_path);
		} else {
			base = new File(dest_path).getAbsoluteFile().getParentFile();
			// A root path has no parent, so it serves as the base itself.
			if (base == null) {
				base = new File(dest_path).getAbsoluteFile();
			}
		}
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator keeps base "/a/out" from accepting "/a/outer/f".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
}
