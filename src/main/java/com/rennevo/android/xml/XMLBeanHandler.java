/*
 * Fills a bean from flat XML by reflection. Text between tags is collected in builder, and at each
 * closing tag the element's local name, lowercased and with its first letter capitalised, selects
 * a get/set pair on the bean. The getter's return type decides how the text is converted before it
 * is passed to the setter.
 */
package com.rennevo.android.xml;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLBeanHandler<T> extends DefaultHandler {
    private boolean isRoot = true;
    
    private StringBuilder builder;
    
    private T bean;
    
    public XMLBeanHandler(T obj) {
    	bean = obj;
    }
    
    @Override
    public void startDocument() throws SAXException {
	   super.startDocument();
	   // 初始化参数
	   builder = new StringBuilder();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName,
	   Attributes attr) throws SAXException {
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
	   throws SAXException {
	   builder.append(ch, start, length);
    }
    
    @Override
    public void endElement(String uri, String localName, String qName)
	   throws SAXException {
	   if (isRoot) {
		   String value = builder.toString().trim();
		   String lowerName = localName.toLowerCase();
		
		   // For example, for an element userName, lowerName is username, and the methods looked
		   // up are getUsername and setUsername.
		   String capitalName = lowerName.substring(0, 1).toUpperCase()
                   + lowerName.substring(1);
		
		   String setMethodName = "set" + capitalName;
		   String getMethodName = "get" + capitalName;
		
		   try { 
			   // getDeclaredMethod sees only methods declared on the bean's own class; if the
			   // getter or the setter is missing, NoSuchMethodException makes this element be
			   // skipped silently.
			   Method getMethod = bean.getClass().getDeclaredMethod(getMethodName);
			   Class<?> returnType = getMethod.getReturnType();
			
			   Method setMethod = bean.getClass().getDeclaredMethod(setMethodName, returnType);
			
			   if (returnType.equals(String.class)) {
			      setMethod.invoke(bean, value);
			   } else if (returnType.equals(long.class)){
			      // Text that cannot be parsed throws NumberFormatException, a subclass of
			      // IllegalArgumentException, so it is printed below and the field is left
			      // unchanged.
			      setMethod.invoke(bean, Long.parseLong(value));
			   } else if (returnType.equals(int.class)){
			      setMethod.invoke(bean, Integer.parseInt(value));
			   } else if (returnType.equals(double.class)){
			      setMethod.invoke(bean, Double.parseDouble(value));
			   } else {
			      Log.i("RENNEVO_ANDLIB", "unsupport type : "
					+ returnType.getName());
			   }
			
		   } catch (SecurityException e) {
		      e.printStackTrace();
		   } catch (NoSuchMethodException e) {
		   } catch (IllegalArgumentException e) {
		      e.printStackTrace();
		   } catch (IllegalAccessException e) {
		      e.printStackTrace();
		   } catch (InvocationTargetException e) {
		      e.printStackTrace();
		   }
	   }
	   // Cleared at every closing tag, so each element sees only the text that came after the
	   // previous closing tag.
	   builder.setLength(0);
    }
    
    @Override
    public void endDocument() throws SAXException {
	   super.endDocument();
    }
}
