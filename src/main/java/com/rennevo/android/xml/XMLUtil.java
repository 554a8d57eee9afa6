/*
 * Runs a SAX parse of a stream or a file into a handler the caller supplies. parseXMLFile opens
 * and closes the file and delegates to parseXMLInputStream, which never closes the stream it is
 * given.
 */
package com.rennevo.android.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 以SAX方式解析XML。解析器支持命名空间，handler以localName比对元素；解析错误只打印，不抛出。
 */
public class XMLUtil {

	public static void parseXMLInputStream(InputStream is, DefaultHandler handler) {
		try {
			// A new factory is made for each call, so no parser state is shared between parses.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(is, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void parseXMLFile(File file, DefaultHandler handler) {
		try {
			InputStream is = new FileInputStream(file);
			try {
				parseXMLInputStream(is, handler);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
