/*
 * Fetches a user's album feed over HTTP and parses it with AlbumXMLHandler into a map keyed by
 * title. It later fetches one album's picture feed by that album's id, and PictureXMLHandler
 * parses it into the album object held in the map. loadAlbums must run before loadPicsByAlbum,
 * because the map starts empty and an unknown title yields a new empty album. Exceptions in either
 * load are printed and swallowed, not passed to the caller.
 */
package com.rennevo.nile.android.plugin.picasa;

import com.rennevo.android.net.HttpUtils;
import com.rennevo.android.xml.XMLUtil;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.android.plugin.ImageAdapter;
import com.rennevo.nile.android.plugin.picasa.handler.AlbumXMLHandler;
import com.rennevo.nile.android.plugin.picasa.handler.PictureXMLHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;

public class PicasaAdapter implements ImageAdapter {

	private String picasaAccount = null;

	private String picasaPassword = null;

	private String getAlbumsUri = "https://picasaweb.google.com/data/feed/api/user/";

	/**
	 * String.format fills this with the account and then the album id; account acct and id 42 give
	 * .../user/acct/albumid/42.
	 */
	private String getPicsByAlbumUri = "https://picasaweb.google.com/data/feed/api/user/%s/albumid/%s";

	private HashMap<String, PicasaAlbum> albumMap = null;

	public PicasaAdapter(String picasaAccount, String picasaPassword){
		this.picasaAccount = picasaAccount;
		this.picasaPassword = picasaPassword;
		this.picasaPassword.trim();

		albumMap = new HashMap<String, PicasaAlbum>();
	}

	public void loadAlbums(){
		InputStream is = null;

		try {
			is = HttpUtils.getHttpGetInputStream(getAlbumsUri + picasaAccount);
			WeLog.dLog("try to connect : " + getAlbumsUri + picasaAccount);

			AlbumXMLHandler handler = new AlbumXMLHandler();
			XMLUtil.parseXMLInputStream(is,handler);

			// The whole map is replaced by the handler's map; if the fetch or parse throws first,
			// the previous map stays.
			albumMap = handler.albumMap;


		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Loads the pictures of a known album; returns an empty album if unknown or on failure. */
	public PicasaAlbum loadPicsByAlbum(String title){
		InputStream is = null;
		PicasaAlbum pAlbum = null;


		if(albumMap.containsKey(title)){
			pAlbum = albumMap.get(title);

			String uri = String.format(getPicsByAlbumUri, picasaAccount, pAlbum.id);


			try {
				is = HttpUtils.getHttpGetInputStream(uri);
				WeLog.dLog("try to connect : " + uri);

				// The handler writes oriList and srcList straight into pAlbum while parsing, but
				// picList and thumbList are copied over only after a parse that finishes.
				PictureXMLHandler handler = new PictureXMLHandler(pAlbum);
				XMLUtil.parseXMLInputStream(is,handler);

				pAlbum.picList = handler.picList;
				pAlbum.thumbList = handler.thumbList;
				return pAlbum;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// Reached for an unknown title or after a caught exception; the album in the map may then
		// hold lists the handler had already cleared or partly filled.
		return new PicasaAlbum();
	}


}
