/*
 * Holds one album's id and title plus lists of its pictures and their URLs, each starting empty,
 * which PicasaAdapter and PictureXMLHandler fill.
 */
package com.rennevo.nile.android.plugin.picasa;

import java.util.ArrayList;
import java.util.List;

public class PicasaAlbum {

	public String id;

	public String title;

	public List<PicasaPic> picList = new ArrayList<PicasaPic>();

	public List<String> thumbList = new ArrayList<String>();

	public List<String> srcList = new ArrayList<String>();

	public List<String> oriList = new ArrayList<String>();

}
