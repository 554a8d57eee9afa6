/*
 * Stand-in for the company's content server (the app's cms-host urls), which can't be had here.
 * Plain JDK HTTP server, reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the
 * app keeps its own urls. Every answer is computed from the data folder beside it:
 *   <data>/structure.xml   nested <navPoint type id title time>, the menu tree
 *   <data>/docs/<id>.html  one article per doc
 *   <data>/ui/...          UI files (bg/, logo/, icon/, color.xml)
 *   <data>/notify.xml      the notice (titlebar, content, time)
 * Paths served under /cmms/:
 *   wp-content/uploads/kp/<root>/text.zip         every article as <id>.html, zipped on request
 *   wp-content/uploads/kp/<root>/<file>           a file of the data folder (structure.xml, ui/...)
 *   rest/rest.php/Kp/<id>      a KP's children as <post> elements, or a doc's own post with its article
 *   rest/rest.php/Post/<id>    a zip holding <id>.html
 *   rest/rest.php/Viewer/<root>/<seconds>  ui_path and the UI files changed after that time
 *   rest/rest.php/Notify/<root>            the notice
 */
package cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContentServer {

	private final File data;
	private HttpServer server;

	public ContentServer(File data) {
		this.data = data;
	}

	/** Starts on a free port of 127.0.0.1 and returns that port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cmms/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/cmms/".length());
		String[] parts = path.split("/");
		byte[] body = null;
		try {
			if (path.startsWith("wp-content/uploads/kp/") && parts.length > 4) {
				String file = path.substring(path.indexOf('/', "wp-content/uploads/kp/".length()) + 1);
				body = file.equals("text.zip") ? zipDocs(docIds()) : read(new File(data, file));
			} else if (path.startsWith("rest/rest.php/") && parts.length > 3) {
				String service = parts[2];
				String id = parts[3];
				if (service.equals("Kp")) {
					body = kp(id);
				} else if (service.equals("Post")) {
					body = new File(data, "docs/" + id + ".html").isFile() ? zipDocs(List.of(id)) : null;
				} else if (service.equals("Viewer") && parts.length > 4) {
					String base = "http://" + ex.getRequestURI().getHost() + "/cmms/wp-content/uploads/kp/" + id + "/ui/";
					body = viewer(base, Long.parseLong(parts[4]));
				} else if (service.equals("Notify")) {
					body = read(new File(data, "notify.xml"));
				}
			}
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		ex.close();
	}

	private static byte[] read(File f) throws IOException {
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	private List<String> docIds() {
		List<String> ids = new ArrayList<>();
		for (String name : new File(data, "docs").list()) {
			ids.add(name.substring(0, name.length() - ".html".length()));
		}
		return ids;
	}

	private byte[] zipDocs(List<String> ids) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bos);
		for (String id : ids) {
			zip.putNextEntry(new ZipEntry(id + ".html"));
			zip.write(read(new File(data, "docs/" + id + ".html")));
			zip.closeEntry();
		}
		zip.close();
		return bos.toByteArray();
	}

	/** The navPoint with this id, or null. */
	private Element navPoint(String id) throws Exception {
		NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(data, "structure.xml")).getElementsByTagName("navPoint");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			if (e.getAttribute("id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	private byte[] kp(String id) throws Exception {
		Element ele = navPoint(id);
		if (ele == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kp id=\"" + id + "\"><author>cms</author>\n");
		if (ele.getAttribute("type").equals("kp")) {
			for (Node n = ele.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					sb.append(post((Element) n)).append("</post>\n");
				}
			}
		} else {
			byte[] html = read(new File(data, "docs/" + id + ".html"));
			sb.append(post(ele)).append("<![CDATA[").append(html == null ? "" : new String(html, StandardCharsets.UTF_8)).append("]]></post>\n");
		}
		return sb.append("</kp>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String post(Element e) {
		return "<post type=\"" + e.getAttribute("type") + "\" id=\"" + e.getAttribute("id") + "\" title=\""
				+ e.getAttribute("title").replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
				+ "\" time=\"" + e.getAttribute("time") + "\">";
	}

	private byte[] viewer(String base, long seconds) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<viewer><ui_path>" + base + "</ui_path>\n");
		File ui = new File(data, "ui");
		List<File> files = new ArrayList<>();
		collect(ui, files);
		for (File f : files) {
			if (f.lastModified() / 1000 > seconds) {
				sb.append("<file>").append(ui.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/')).append("</file>\n");
			}
		}
		return sb.append("</viewer>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void collect(File dir, List<File> out) {
		File[] list = dir.listFiles();
		java.util.Arrays.sort(list);
		for (File f : list) {
			if (f.isDirectory()) {
				collect(f, out);
			} else {
				out.add(f);
			}
		}
	}
}
