/*
 * Serves one request per connection on a background daemon thread, handling connections one at a
 * time. Each accepted socket is read to its request line, headers and Content-Length body,
 * answered from the handler, then closed.
 */
package com.rennevo.android;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: a small HTTP/1.1 server on 127.0.0.1 that writes its header lines exactly as the
 * handler gives them (the JDK's server would change their case).
 */
public class LocalHttpServer implements Closeable {

	public interface Handler {
		/** Returns { "status text and header lines", "body" }, e.g. { "200 OK\r\n", "hi" }. */
		String[] respond(String method, String target, String body);
	}

	private final ServerSocket socket;

	public LocalHttpServer(Handler handler) throws IOException {
		// Port 0 takes any free port, which url() then reports.
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket c = socket.accept()) {
					serve(c, handler);
				} catch (IOException e) {
					// closed, or the client went away
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + socket.getLocalPort() + path;
	}

	/**
	 * Reads bytes up to a line feed; trim drops the carriage return.
	 */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
			b.write(c);
		}
		return b.toString(StandardCharsets.UTF_8).trim();
	}

	private static void serve(Socket c, Handler handler) throws IOException {
		InputStream in = c.getInputStream();
		String[] request = line(in).split(" ");
		int length = 0;
		for (String h = line(in); !h.isEmpty(); h = line(in)) {
			if (h.toLowerCase().startsWith("content-length:")) {
				// 15 is the length of "content-length:".
				length = Integer.parseInt(h.substring(15).trim());
			}
		}
		// Without a Content-Length header the body is empty.
		String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
		String[] answer = handler.respond(request[0], request[1], body);
		byte[] out = answer[1].getBytes(StandardCharsets.UTF_8);
		OutputStream os = c.getOutputStream();
		// answer[0] must end in CRLF, because the length header follows it directly; the length
		// counts UTF-8 bytes, not characters.
		os.write(("HTTP/1.1 " + answer[0] + "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		os.write(out);
		os.flush();
	}

	@Override
	public void close() throws IOException {
		// Closing the socket makes the blocked accept throw, and the loop then sees the closed
		// socket and ends.
		socket.close();
	}
}
