package com.rennevo.nile.android.factory;

import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.KP;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.element.WeshareElementCreator;
import com.rennevo.nile.exception.WeshareException;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the element tree from nested navPoint tags. A stack makes each element's parent the one
 * whose tag is still open.
 */
public class KPStructXMLHandler extends DefaultHandler{

	
	private KP root;
	
	private KPFactory kpfact;
	
	private StringBuilder builder;
	private WeshareElement currentEle;
	private Stack<WeshareElement> eleStack;
	
	public KPStructXMLHandler(KP root){
		
		this.root = root;
		kpfact = KPFactory.getInstance();
		
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		eleStack = new Stack<WeshareElement>();
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
	
	
		
		if(localName.equals("navPoint")){
			
			String type = attr.getValue("type");
			String id = attr.getValue("id");
			String title = attr.getValue("title");
			String time = attr.getValue("time");
			
			
			// An unknown type returns null and is only logged; no element is made for it.
			currentEle = WeshareElementCreator.createElement(type, id);
			if(currentEle != null){
				currentEle.setTitle(title);
				// time must be present and numeric, or parseLong throws out of the parse.
				currentEle.setTime(Long.parseLong(time));
				
				if(!eleStack.isEmpty()){
					// The pop and re-push act as a peek: the parent stays under the new element
					// until its own closing tag pops it.
					WeshareElement parent = eleStack.pop();
					
					currentEle.setLayer(parent.getLayer()+1);
					if(parent.isKP()){
						KP kp = (KP)parent;
						// Order counts from 1 among a KP parent's children and is taken before the
						// add, so with two existing children the new one gets 3.
						currentEle.setOrder(kp.getChildList().size()+1);
					}
					try {
						kpfact.addElement(parent.getId(), currentEle);

					} catch (WeshareException e) {
						e.printStackTrace();
					}
					
					eleStack.push(parent);
					eleStack.push(currentEle);
				}else{				
					try {
						// An element with no open parent becomes a top-level element at layer 1,
						// order 1.
						currentEle.setLayer(1);
						currentEle.setOrder(1);
						kpfact.addElement(null, currentEle);
						eleStack.push(currentEle);
					} catch (WeshareException e) {
						e.printStackTrace();
					}
					
				}
			}else{
				
				// root is null when the structure is loaded from a stream
				WeLog.iLog((root == null ? null : root.getId())+" unhandle type <localName:"+localName+",type:"+type+">");
				// The open parent is pushed again, so this navPoint's closing tag pops the copy and
				// its children go to that parent.
				if(!eleStack.isEmpty()){
					eleStack.push(eleStack.peek());
				}
				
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
		if(!eleStack.isEmpty() && localName.equals("navPoint")){
			// Every closing navPoint tag pops once and stores the text gathered since the previous
			// closing tag.
			currentEle = eleStack.pop();
			
			currentEle.setContent(label);
		}
	
		builder.setLength(0);
	}
	
}
