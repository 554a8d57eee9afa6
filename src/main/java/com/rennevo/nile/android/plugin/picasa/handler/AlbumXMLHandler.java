package com.rennevo.nile.android.plugin.picasa.handler;

import com.rennevo.nile.android.plugin.picasa.PicasaAlbum;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the user's album feed; it creates one PicasaAlbum per entry element and keys it
 * by the album title.
 */
public class AlbumXMLHandler extends DefaultHandler{

	private StringBuilder builder = null;

	private boolean inEntry = false;

	private PicasaAlbum album;

	public HashMap<String, PicasaAlbum> albumMap;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		albumMap = new HashMap<String, PicasaAlbum>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (localName.equals("entry")){
			inEntry = true;
			album = new PicasaAlbum();
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String value = builder.toString().trim();

		// Feed-level id and title before the first entry are skipped; the last id of an entry wins.
		if(inEntry){
			if (localName.equals("id")){
				album.id = value;
			}
			else if (localName.equals("title")){
				album.title = value;
			}
			else if (localName.equals("entry")){
				albumMap.put(album.title, album);
			}
		}

		builder.setLength(0);
	}

}
