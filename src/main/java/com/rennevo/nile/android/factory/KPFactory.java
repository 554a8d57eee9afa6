/*
 * A lazily created singleton that loads KP data from a REST endpoint formed by adding a kpid to
 * the end of doc_url. loadKPStructure checks that the element is a KP, gives it a fresh empty
 * child list, then fetches and SAX-parses that KP's XML with KPXMLHandler, which registers each
 * post under the KP. loadStructFromXML parses a whole structure document with KPStructXMLHandler
 * instead. loadElementContentFromNet fetches the same URL and cuts the post text out of the raw
 * response as a string. The icon helpers make one numbered file name per child.
 */
package com.rennevo.nile.android.factory;

import com.rennevo.android.asynctask.AsyncTaskLoader;
import com.rennevo.android.asynctask.IAsyncCallback;
import com.rennevo.android.net.HttpUtils;
import com.rennevo.android.xml.XMLUtil;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.KP;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;
import com.rennevo.nile.factory.BookFactory;
import com.rennevo.nile.factory.WeshareFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class KPFactory extends WeshareFactory {

	/**
	 * Created on first use inside the synchronized getInstance.
	 */
	private static KPFactory instance;
	public static String STRUCT_FILE = "structure.xml";
	public static String PACKAGE_FILE = "text.zip";

	/**
	 * The kpid is added to the end with no separator, so any URL passed to setDocUrl needs the
	 * same trailing form.
	 */
	private String doc_url = "http://api.example/nile/rest/rest.php/Kp/";

	private KPFactory(){
		
	}
	
	public void setDocUrl(String url){
		
		this.doc_url = url;
	}
	public  static synchronized KPFactory getInstance(){
		if(instance == null){
			instance = new KPFactory();
		}
		
		return instance;
	}
	
	
	public void loadStructFromXML(InputStream xmlStream){
		// 如果是從網路或者FILE

		KPStructXMLHandler h = new KPStructXMLHandler(null);
		XMLUtil.parseXMLInputStream(xmlStream, h);
	}
	
	public String loadElementContentFromNet(String kpid) {
	

		
		try {
			
			
			URL conn_url = new URL(doc_url+kpid);
			WeLog.dLog("load element content form : " + conn_url);
			
			HttpURLConnection conn = (HttpURLConnection)conn_url.openConnection();
            conn.setAllowUserInteraction(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("GET");

            conn.connect();

            // A non-200 response falls through, closes the connection and returns an empty string,
            // as every caught exception does.
            if (conn.getResponseCode()==HttpURLConnection.HTTP_OK)
            {
                BufferedReader br
                    = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuffer content = new StringBuffer();
                for (;;)
                {
                    String line = br.readLine();
                    if (line == null)
                        break;
                    
                    content.append(line);
                    // readLine strips line ends, so a newline is added back after each line.
                    content.append("\n");
                }
                br.close();
                conn.disconnect();
               

               // The response is narrowed twice with BookFactory.findElement, first between the
               // </author> and </kp> markers, then from the first > up to </post>.
               String text =BookFactory.findElement(content, "</author>", "</kp>");
               
              
               String textnobr = BookFactory.findElement(text, ">", "</post>");
               
               return textnobr;
            }
            conn.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	return "";
}

	public String[] getKPIconpathArray(String kpid) {
		// The "00" pattern pads to two digits, so child 1 gives icon01.png and child 12 gives
		// icon12.png.
		NumberFormat nf = new DecimalFormat("00");
		List<WeshareElement> eles = getChildeFromKp(kpid);
		
		String[] pathlist = new String[eles.size()];
		// Counting starts at 1 so that the first name is icon01, which is stored at index i-1.
		for(int i = 1; i <= eles.size(); i++){
			String fileName = "icon"+nf.format(i)+".png";
			pathlist[i-1]=fileName;
		}
		return pathlist;
	}
	public List<String> getKPIconpathList(String kpid) {
		NumberFormat nf = new DecimalFormat("00");
		List<WeshareElement> eles = getChildeFromKp(kpid);
		
		List<String> pathlist = new ArrayList<String>(eles.size());
		for(int i = 1; i <= eles.size(); i++){
			String fileName = "icon"+nf.format(i)+".png";
			pathlist.add(fileName);
		}
		return pathlist;
	}


	public List<WeshareElement> loadKPStructure(String kpid) throws IOException, Exception {
		

		WeshareElement parent = getWeshareElementById(kpid);
	
		List<WeshareElement> eles = new ArrayList<WeshareElement>();
		// A non-KP element throws WeshareException with code 2 before anything is fetched.
		if(!parent.isKP()){
			throw new WeshareException("can't load struct form kpid: "+ kpid, 2);
		}
		KP kp = (KP)parent;
		// Any earlier child list is replaced before the parse, and the list returned afterwards is
		// read back from the KP.
		kp.setChildList(eles);
		loadKPStructFromNet(kpid);
		
		return kp.getChildList();
	}
	
		
	/**
	 * Runs the loader's workToDo on an AsyncTaskLoader.
	 */
	public void loadKPStructAsync(KPLoader loader){
		AsyncTaskLoader taskLoader = new AsyncTaskLoader();
		taskLoader.execute(new IAsyncCallback[]{loader});
	}
	
	public void loadElementContentFromCache(String kpid) throws IOException,
	Exception {
	
	}
	public void loadKPStructFromNet(String kpid) throws IOException, Exception {
		InputStream is = HttpUtils.getHttpGetInputStream(doc_url+kpid);
		WeLog.dLog("load struct  : "+doc_url+kpid);   
	
		// The cast assumes kpid names a KP; loadKPStructure checks this before it calls here.
		KP root = (KP)getWeshareElementById(kpid);
		KPXMLHandler h = new KPXMLHandler(root);
		XMLUtil.parseXMLInputStream(is, h);
	}




}
