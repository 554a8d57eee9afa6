package com.rennevo.nile.factory;

public class BookFactory {

	/**
	 * Returns the text between the first start_tag and the next end_tag, e.g. "<a>x</a>" with
	 * "<a>", "</a>" gives "x". Without start_tag it throws.
	 */
	public static String findElement(String content, String start_tag,
			String end_tag) throws Exception {

		StringBuffer sb = new StringBuffer(content);
		int id_index = sb.indexOf(start_tag);
		if (id_index < 0)
			throw new Exception("no " + start_tag);
		StringBuffer sb1 = new StringBuffer(
				sb.substring(start_tag.length() + id_index));
		// If end_tag does not follow start_tag, indexOf gives -1 and substring throws.
		int end_index = sb1.indexOf(end_tag);
		return sb1.substring(0, end_index);
	}
	
	/**
	 * Returns everything after the first start_tag, or "" without it.
	 */
	public static String findElement(StringBuffer sb, String start_tag) {

		int id_index = sb.indexOf(start_tag);
		if (id_index < 0)
			return "";
		StringBuffer sb1 = new StringBuffer(
				sb.substring(start_tag.length() + id_index));
		return sb1.toString();
	}
	
	
	/**
	 * As findElement(String, String, String), but gives "" without start_tag.
	 */
	public static String findElement(StringBuffer sb, String start_tag,
			String end_tag) {

		int id_index = sb.indexOf(start_tag);
		if (id_index < 0)
			return "";
		StringBuffer sb1 = new StringBuffer(
				sb.substring(start_tag.length() + id_index));
		int end_index = sb1.indexOf(end_tag);
		return sb1.substring(0, end_index);
	}

}
