/*
 * Opens a URL and hands back the stream of its body, which the caller must close.
 */
package com.rennevo.android.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Http访问工具类。
 */
public class HttpUtils {

	/**
	 * 以GET方法访问该URL，返回响应内容的输入流；响应码为4xx或5xx时抛出IOException。
	 */
	public static InputStream getHttpGetInputStream(String url) throws MalformedURLException, IOException {
		// No request method is set, so the connection uses its default, GET.
		return new URL(url).openConnection().getInputStream();
	}
}
