/*
 * Collects text per element into one buffer: startElement clears it, characters appends to it and
 * endElement reads it by localName, so only leaf text is kept.
 */
package com.rennevo.nile.android.uisetting;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the Viewer reply: ui_path is the base url of the UI files, and each file element names one
 * changed file under it, e.g. "bg/bg.jpg".
 */
public class ViewerXMLHandler extends DefaultHandler
{
	private StringBuilder builder;
	private String ui_path;
	private List<String> file_list;

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		builder = new StringBuilder();
		file_list = new ArrayList<String>();
	}

	@Override
	public void startElement( String uri, String localName, String qName, Attributes attr ) throws SAXException
	{
		builder.setLength( 0 );
	}

	@Override
	public void characters( char[] ch, int start, int length ) throws SAXException
	{
		// The parser may deliver one text node in several chunks, so each chunk is appended.
		builder.append( ch, start, length );
	}

	@Override
	public void endElement( String uri, String localName, String qName ) throws SAXException
	{
		String value = builder.toString().trim();
		if( localName.equals( "ui_path" ) )
		{
			// A repeated ui_path element overwrites the earlier one.
			ui_path = value;
		}
		else if( localName.equals( "file" ) )
		{
			// Files keep document order, and duplicates are kept.
			file_list.add( value );
		}
		builder.setLength( 0 );
	}

	public String getUi_path()
	{
		return ui_path;
	}

	public List<String> getFile_list()
	{
		// Returns the handler's own list, not a copy.
		return file_list;
	}
}
