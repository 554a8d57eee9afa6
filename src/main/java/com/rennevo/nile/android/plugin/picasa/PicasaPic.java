/*
 * Holds one picture's id, original URI, summary, width, height and three thumbnail URLs, filled by
 * PictureXMLHandler.
 */
package com.rennevo.nile.android.plugin.picasa;

public class PicasaPic {

	public String id;

	public String oriUri;

	public String summary;

	public int height;

	public int width;

	public String thumbnail_72;

	public String thumbnail_144;

	public String thumbnail_288;

}
