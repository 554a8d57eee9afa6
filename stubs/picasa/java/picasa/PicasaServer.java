/*
 * Stand-in for Google's Picasa Web Albums feeds (picasaweb.google.com), which can't be had here.
 * An HTTP proxy on 127.0.0.1 answers CONNECT by tunnelling to a local JDK HTTPS server whose
 * certificate (SAN dns:picasaweb.google.com) is made with the JDK's keytool; the client trusts it
 * through javax.net.ssl.trustStore, so the app keeps its own https urls. Answers are built from
 * the data folder: <data>/<account>/<album title>/<photo>.jpg, each with <photo>.txt as its summary.
 *   /data/feed/api/user/<account>               album feed (one entry per album folder, id = its place)
 *   /data/feed/api/user/<account>/albumid/<id>  photo feed of that album
 *   /data/media/<account>/<id>/<photo>          the photo itself (also behind every thumbnail url)
 */
package picasa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PicasaServer {

	public static final String PASSWORD = "changeit";

	private final File data;
	private HttpsServer https;
	private ServerSocket proxy;

	public PicasaServer(File data) {
		this.data = data;
	}

	/**
	 * Makes the key store and the trust store in dir (once), starts both servers and returns the
	 * proxy's port. The trust store is dir/picasa-trust.p12, PKCS12, password PASSWORD.
	 */
	public int start(File dir) throws Exception {
		File keys = new File(dir, "picasa-keys.p12");
		File cert = new File(dir, "picasa.cer");
		if (!new File(dir, "picasa-trust.p12").isFile()) {
			dir.mkdirs();
			keytool("-genkeypair", "-alias", "picasa", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=picasaweb.google.com", "-ext", "SAN=dns:picasaweb.google.com",
					"-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
			keytool("-exportcert", "-alias", "picasa", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-file", cert.getPath());
			keytool("-importcert", "-noprompt", "-alias", "picasa", "-file", cert.getPath(), "-storetype", "PKCS12",
					"-keystore", new File(dir, "picasa-trust.p12").getPath(), "-storepass", PASSWORD);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/data/", this::handle);
		https.start();

		proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(() -> {
			while (!proxy.isClosed()) {
				try {
					Socket client = proxy.accept();
					new Thread(() -> tunnel(client)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
		return proxy.getLocalPort();
	}

	private static void keytool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + Arrays.toString(args));
		}
	}

	/** Answers one CONNECT and relays its bytes to the HTTPS server both ways. */
	private void tunnel(Socket client) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.write(b);
			}
			OutputStream out = c.getOutputStream();
			if (!head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			try (Socket server = new Socket("127.0.0.1", https.getAddress().getPort())) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				Thread up = new Thread(() -> {
					try {
						in.transferTo(server.getOutputStream());
						server.shutdownOutput();
					} catch (IOException e) {
						// the other side closed
					}
				});
				up.start();
				server.getInputStream().transferTo(out);
				up.join();
			}
		} catch (Exception e) {
			// the client went away
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String base = "https://" + ex.getRequestHeaders().getFirst("Host");
		String[] p = ex.getRequestURI().getPath().split("/");
		byte[] body = null;
		if (p.length == 6 && p[2].equals("feed")) {
			body = albumFeed(p[5]);
		} else if (p.length == 8 && p[2].equals("feed") && p[6].equals("albumid")) {
			body = photoFeed(base, p[5], Integer.parseInt(p[7]));
		} else if (p.length == 6 && p[2].equals("media")) {
			File album = album(p[3], Integer.parseInt(p[4]));
			if (album != null && new File(album, p[5]).isFile()) {
				body = Files.readAllBytes(new File(album, p[5]).toPath());
			}
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", p[2].equals("feed") ? "application/atom+xml; charset=UTF-8" : "image/jpeg");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	private File[] albums(String account) {
		File[] albums = new File(data, account).listFiles(File::isDirectory);
		if (albums != null) {
			Arrays.sort(albums);
		}
		return albums;
	}

	/** The album folder at this place (from 1), or null. */
	private File album(String account, int id) {
		File[] albums = albums(account);
		// Album ids here are 1-based places in the sorted list of album folders, so adding or
		// renaming a folder shifts the ids of later albums; Picasa itself gave each album a fixed
		// numeric id of its own.
		return albums == null || id < 1 || id > albums.length ? null : albums[id - 1];
	}

	private static String feed(String title) {
		return "<?xml version='1.0' encoding='UTF-8'?>\n<feed xmlns='http://www.w3.org/2005/Atom'"
				+ " xmlns:gphoto='http://schemas.google.com/photos/2007' xmlns:media='http://search.yahoo.com/mrss/'>\n"
				+ "<title>" + escape(title) + "</title>\n";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
	}

	private byte[] albumFeed(String account) {
		File[] albums = albums(account);
		if (albums == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(feed(account));
		for (int i = 0; i < albums.length; i++) {
			sb.append("<entry><id>https://picasaweb.google.com/data/entry/api/user/").append(account).append("/albumid/").append(i + 1)
					.append("</id><gphoto:id>").append(i + 1).append("</gphoto:id><title>").append(escape(albums[i].getName()))
					.append("</title></entry>\n");
		}
		return sb.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] photoFeed(String base, String account, int id) throws IOException {
		File album = album(account, id);
		if (album == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(feed(album.getName()));
		File[] photos = album.listFiles((dir, name) -> name.endsWith(".jpg"));
		Arrays.sort(photos);
		for (int i = 0; i < photos.length; i++) {
			String name = photos[i].getName();
			String url = base + "/data/media/" + account + "/" + id + "/" + name;
			File summary = new File(album, name.substring(0, name.length() - 4) + ".txt");
			java.awt.Dimension size = size(photos[i]);
			sb.append("<entry><id>").append(url).append("</id><gphoto:id>").append(i + 1).append("</gphoto:id>")
					.append("<summary>").append(summary.isFile() ? escape(Files.readString(summary.toPath()).trim()) : "").append("</summary>")
					.append("<gphoto:width>").append(size.width).append("</gphoto:width><gphoto:height>").append(size.height).append("</gphoto:height>")
					.append("<content type='image/jpeg' src='").append(url).append("'/><media:group>");
			// Each thumbnail url leads back to the full photo, because handle ignores the s query.
			// Picasa served its thumbnails scaled down to the listed size.
			for (int t : new int[] { 72, 144, 288 }) {
				sb.append("<media:thumbnail url='").append(url).append("?s=").append(t).append("' width='").append(t).append("' height='").append(t).append("'/>");
			}
			sb.append("</media:group></entry>\n");
		}
		return sb.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static java.awt.Dimension size(File jpg) throws IOException {
		java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(jpg);
		return new java.awt.Dimension(img.getWidth(), img.getHeight());
	}
}
