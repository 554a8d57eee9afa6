/*
 * Starts the local servers that tests send the app's network traffic through, and polls the main
 * looper until a condition holds. Each server starts at most once per JVM, guarded by the class
 * lock. Its port is published through the JVM-wide proxy properties, so every later test in the
 * same JVM reuses the running server.
 */
package com.rennevo.nile.android.nightmarket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cms.ContentServer;

import java.io.File;

import picasa.PicasaServer;
import java.util.function.BooleanSupplier;

/** Starts the content-server stand-in once and points the JVM's HTTP proxy at it. */
public class StandIns {

	private static ContentServer contentServer;
	private static PicasaServer picasaServer;

	public static synchronized void startContentServer() throws Exception {
		if (contentServer == null) {
			contentServer = new ContentServer(new File("stubs/cms/data"));
			int port = contentServer.start();
			// Plain HTTP requests then go to the proxy on loopback, at the port the server picked.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	public static synchronized void startPicasaServer() throws Exception {
		if (picasaServer == null) {
			picasaServer = new PicasaServer(new File("stubs/picasa/data"));
			File dir = new File("target/picasa");
			int port = picasaServer.start(dir);
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(port));
			// The server writes its trust store into target/picasa. Pointing the JVM's trust store
			// there lets HTTPS connections accept the server's certificate.
			System.setProperty("javax.net.ssl.trustStore", new File(dir, "picasa-trust.p12").getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", PicasaServer.PASSWORD);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
	}

	/** Runs the main looper, without moving its clock, until the condition holds (30 s at most). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline uses the wall clock, because idle() does not advance the looper's clock.
		// The sleep gives background threads time to post their results.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in 30 s");
	}
}
