/*
 * SAX handler that turns a picture feed into PicasaPic objects. Each entry element adds a new
 * picture to picList, and the attributes and text found after it are written to that current
 * picture. Original image URIs and 288-pixel thumbnails go into the album's own oriList and
 * srcList, while 144-pixel thumbnails collect in thumbList, so the caller reads picList and
 * thumbList once parsing ends. Elements are matched by localName, which SAX fills only when the
 * parser is namespace-aware.
 */
package com.rennevo.nile.android.plugin.picasa.handler;

import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.android.plugin.picasa.PicasaAlbum;
import com.rennevo.nile.android.plugin.picasa.PicasaPic;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PictureXMLHandler extends DefaultHandler{

	private PicasaAlbum album;
	public PictureXMLHandler(PicasaAlbum album){
		this.album = album;
	}

	private StringBuilder builder = null;

	/**
	 * False until the first entry starts, so id, summary, width and height text at feed level
	 * before that entry is ignored.
	 */
	private boolean inEntry = false;



	public boolean debug = false;

	public ArrayList<PicasaPic> picList;

	public ArrayList<String> thumbList;

	private PicasaPic pic;

	public HashMap<String, PicasaPic> picMap;



	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Per-document state is rebuilt here, and the album's oriList and srcList start again, so
		// a second load keeps them in line with picList.
		builder=new StringBuilder();
		album.oriList.clear();
		album.srcList.clear();
		picList = new ArrayList<PicasaPic>();
		thumbList = new ArrayList<String>();
		picMap = new HashMap<String, PicasaPic>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (localName.equals("entry")){
			inEntry = true;
			pic = new PicasaPic();
			picList.add(pic);
		}
		else if (localName.equals("content")){
			String tmp = attr.getValue("src");
			if(tmp != null){
				pic.oriUri = tmp;
				if(debug) WeLog.dLog("pic src : "+ pic.oriUri);
				album.oriList.add(pic.oriUri);
			}
		}
		else if (localName.equals("thumbnail")){
			// 72 is kept on the picture only, 144 goes to the thumbnail list, 288 to the album's source list
			if(attr.getValue("width").equals("72")||attr.getValue("height").equals("72")){
				pic.thumbnail_72 = attr.getValue("url");
			}
			else if(attr.getValue("width").equals("144")||attr.getValue("height").equals("144")){
				pic.thumbnail_144 = attr.getValue("url");
				thumbList.add(pic.thumbnail_144);
			}
			else if(attr.getValue("width").equals("288")||attr.getValue("height").equals("288")){
				pic.thumbnail_288 = attr.getValue("url");
				album.srcList.add(pic.thumbnail_288);
			}
		}

	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one text node in several chunks, so the chunks are appended until the
		// element ends.
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Holds all text since the previous end tag, so trimming removes the whitespace between
		// elements.
		String value = builder.toString().trim();

		if(inEntry){
			if (localName.equals("id")){
				if(debug) WeLog.dLog(localName + ":" + value);
				pic.id = value;
			}

			else if (localName.equals("summary")){
				if(debug) WeLog.dLog(localName + ":" + value);
				pic.summary = value;
			}
			else if (localName.equals("width")){
				if(debug) WeLog.dLog(localName + ":" + value);
				// A non-numeric value throws NumberFormatException out of the parse.
				pic.width = Integer.parseInt(value);
			}
			else if (localName.equals("height")){
				if(debug) WeLog.dLog(localName + ":" + value);
				pic.height = Integer.parseInt(value);
			}

		}

		builder.setLength(0);

	}

}
