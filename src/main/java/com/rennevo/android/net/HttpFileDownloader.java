package com.rennevo.android.net;

import android.net.Uri;

import com.rennevo.android.log.ALog;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 给予Http协议的文件下载类。<br>
 * 该类能帮助部分目前不想帮助Android异步下载功能实现的项目作为一个独立同步模块被应用。
 * 
 */
public class HttpFileDownloader {
	private String url = null;
	/**
	 * The method defaults to POST, so getFile() posts unless setGetMethod() was called, which sends
	 * the parameters in the query instead. getFile returns null only if method holds some other
	 * value.
	 */
	private int method = POST;
	private Map<String, String> params = null;
	private HttpResponse resp = null;
	private static int POST = 1;
	private static int GET = 2;

	private boolean keepdownload = true;

	private String download_file_path;

	public HttpFileDownloader(String url, String file_path) {
		this.url = url;
		this.download_file_path = file_path;

		params = new HashMap<String, String>();
	}

	public String getDownload_file_path() {
		return download_file_path;
	}

	public void setDownload_file_path(String download_file_path) {
		this.download_file_path = download_file_path;
	}

	/**
	 * 设置URL中包含的键值对参数。
	 * 
	 * @param key
	 * @param value
	 */
	public void setParameter(String key, String value) {
		params.put(key, value);
	}

	/**
	 * 设置访问方式为Http页面的Post方法。
	 */
	public void setPostMethod() {
		this.method = POST;
	}

	/**
	 * 设置访问方式为Http页面的Get方法。
	 */
	public void setGetMethod() {
		this.method = GET;
	}

	/**
	 * 根据该URL取得附件。
	 * 
	 * @return path 附件在本地保存的路径
	 * @throws Exception
	 */
	public String getFile() throws Exception {
		// postMethod saves the attachment for both methods.
		if (method == POST || method == GET)
			return this.postMethod();
		else
			return null;
	}

	/**
	 * 根据设置的url和参数采用post方法访问页面, 并保存附件; setGetMethod()之后改用get方法.
	 */
	public String postMethod() throws Exception {

		HttpPost httpPost = new HttpPost(url);

		// 取得参数对
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		for (String key : params.keySet()) {
			parameters.add(new BasicNameValuePair(key, params.get(key)));
		}

		try {
			// Parameters are form-encoded as UTF-8 in the POST body (or the GET query), in HashMap
			// key order.
			HttpEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
			httpPost.setEntity(entity);

			// 执行请求操作，并拿到结果（同步阻塞）; GET sends the same encoded pairs as its query.
			resp = new DefaultHttpClient().execute(method == GET
					? new HttpGet(parameters.isEmpty() ? url : url + "?" + EntityUtils.toString(entity))
					: httpPost);

			// 获得响应码
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 响应中必须带有附件，否则抛出异常
				Header[] h = resp.getHeaders("Content-Disposition");
				// A 200 response is accepted only if its first Content-Disposition header starts
				// with "Content-Disposition: attachment;". Otherwise a plain Exception is thrown,
				// and getFile passes it on.
				if ((h.length == 0)
						|| !(h[0].toString()
								.startsWith("Content-Disposition: attachment;"))) {
					throw new Exception();
				}
				// 保存这个附件
				ALog.iLog(h[0].toString());
				ALog.iLog("\ufffd??\ufffd??\ufffd??\ufffd??\ufffd??" + download_file_path);

				InputStream is = resp.getEntity().getContent();
				ALog.iLog("Entity \u5927\ufffd??\ufffd\ufffd?" + resp.getEntity().getContentLength());

				BufferedInputStream bufInputStream = new BufferedInputStream(
						is);

				ALog.iLog("Buffered \u5927\ufffd??\ufffd\ufffd?" + bufInputStream.available());

				FileOutputStream fos = new FileOutputStream(
						download_file_path);
				byte[] buffer = new byte[8192];
				int count = 0;

				// The body is copied in chunks of up to 8192 bytes until read returns -1.
				try {
					while ((count = bufInputStream.read(buffer)) != -1
							&& keepdownload) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
				}

				ALog.iLog("\ufffd??\ufffd??\ufffd" + this.download_file_path);
			} else {
				throw new Exception(resp.getStatusLine().toString());
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		// The path is returned only once the attachment is saved; a non-200 status or an
		// IOException is thrown instead.
		return download_file_path;
	}

	public String getMethod() {

		StringBuffer urlsb = new StringBuffer();
		String get_url = url;

		// Builds "&key=value" pairs, each part encoded, and drops the first "&", so {a=1, b=2}
		// appends "?a=1&b=2" (order follows the HashMap). The stored url stays as it was.
		if (!params.isEmpty()) {
			// 取得参数对
			for (String key : params.keySet()) {
				urlsb.append("&").append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key)));
			}
			get_url += "?" + urlsb.substring(1);
		}

		StringBuffer result = new StringBuffer();
		HttpGet httpGet = new HttpGet(get_url);

		try {
			resp = new DefaultHttpClient().execute(httpGet);

			// 获得响应码
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result.append(EntityUtils.toString(resp.getEntity()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A non-200 status or any exception gives an empty string.
		return result.toString();
	}

}
