/*
 * A SAX handler for one KP's content XML. Each post start tag creates an element from its type and
 * id, setting its title and time. The next end tag stores the trimmed text gathered since the
 * previous end tag as that element's content, then adds the element under root through
 * KPFactory.addElement. A post with an unknown type leaves currentEle null and is only logged, so
 * its text is dropped.
 */
package com.rennevo.nile.android.factory;

import com.rennevo.nile.element.KP;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.element.WeshareElementCreator;
import com.rennevo.nile.exception.WeshareException;
import com.rennevo.nile.log.WCLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class KPXMLHandler extends DefaultHandler{

	
	private KP root;
	private StringBuilder builder;
	private WeshareElement currentEle;
	
	public KPXMLHandler(KP root){
		
		this.root = root;
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
	
	
		
		if(localName.equals("post")){
			
			String type = attr.getValue("type");
			String id = attr.getValue("id");
			String title = attr.getValue("title");
			String time = attr.getValue("time");
			
			currentEle = WeshareElementCreator.createElement(type, id);
			if(currentEle != null){
				currentEle.setTitle(title);
				// Long.parseLong throws NumberFormatException if the time attribute is missing or
				// not numeric.
				currentEle.setTime(Long.parseLong(time));
				
				
			}else{
				
				WCLog.iLog(root.getId()+" unhandle type <localName:"+localName+",type:"+type+">");
				
			}
			
		} 
	
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		
		String label = builder.toString().trim();
		if(currentEle != null){
			currentEle.setContent(label);
			
			try {
				KPFactory.getInstance().addElement(root.getId(), currentEle);

			} catch (WeshareException e) {
				e.printStackTrace();
			}
			// Clearing currentEle stops later end tags, such as the closing kp tag, from adding
			// the same element a second time.
			currentEle = null;
		}
	
		builder.setLength(0);
	}
	
}
