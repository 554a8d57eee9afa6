/*
 * Robolectric tests of the library's HTTP downloader, upgrade check, network helpers, unzip task
 * and multi-file downloader, run against a LocalHttpServer that is created before each test and
 * closed after it. Asynchronous tasks report through their onComplete overrides into one-element
 * arrays, and waitUntil polls those arrays until they are set. The server's handler routes by
 * request target, so each test picks its reply by path.
 */
package com.rennevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.rennevo.android.net.AsyncHttpDownloader;
import com.rennevo.android.net.DownloadFile;
import com.rennevo.android.net.HttpFileDownloader;
import com.rennevo.android.net.NetWorkUtil;
import com.rennevo.android.upgrade.UpgradeResult;
import com.rennevo.android.upgrade.UpgradeTask;
import com.rennevo.android.zip.AsyncUnZipTask;
import com.rennevo.android.zip.ZipFile;
import com.rennevo.nile.android.nightmarket.StandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	private Application app;
	private LocalHttpServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Routes on the target; the prefixes "/report", "/vcode/" and "/files/" are each 7
		// characters long, so substring(7) leaves whatever follows them.
		server = new LocalHttpServer((method, target, body) -> {
			if (target.startsWith("/report")) {
				// Echoes the body and any query: a POST to /report with body x gives "got x", and
				// a GET to /report?x gives "got ?x". The Content-Disposition header marks the
				// reply as an attachment.
				return new String[] { "200 OK\r\nContent-Disposition: attachment; filename=\"report.txt\"\r\n", "got " + body + target.substring(7) };
			} else if (target.equals("/page")) {
				return new String[] { "200 OK\r\nContent-Type: text/html\r\n", "<p>page</p>" };
			} else if (target.startsWith("/hello?")) {
				// URLDecoder turns + into a space and %26 into &, so the name comes back exactly
				// as it was sent.
				return new String[] { "200 OK\r\n", method + " hello " + URLDecoder.decode(target.substring(target.indexOf("name=") + 5), StandardCharsets.UTF_8) };
			} else if (target.startsWith("/vcode/")) {
				return new String[] { "200 OK\r\n", target.substring(7) };
			} else if (target.startsWith("/files/")) {
				return new String[] { "200 OK\r\n", "file " + target.substring(7) };
			}
			// Any other path gets a 404 with an empty body.
			return new String[] { "404 Not Found\r\n", "" };
		});
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	@Test
	public void fileDownloaderPostsForAttachmentsAndGetsPages() throws Exception {
		File saved = new File(app.getCacheDir(), "report.txt");
		HttpFileDownloader post = new HttpFileDownloader(server.url("/report"), saved.getPath());
		post.setParameter("city", "台北");
		// POST is the default: the parameter travels form-encoded in the body, and getFile returns
		// the save path.
		assertEquals(saved.getPath(), post.getFile());
		assertEquals("got city=%E5%8F%B0%E5%8C%97", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

		HttpFileDownloader notAttachment = new HttpFileDownloader(server.url("/page"), new File(app.getCacheDir(), "page.txt").getPath());
		try {
			notAttachment.getFile();
			fail("a reply without an attachment is refused");
		} catch (Exception expected) {
			// A refused reply must leave no file behind.
			assertFalse(new File(app.getCacheDir(), "page.txt").exists());
		}

		HttpFileDownloader missing = new HttpFileDownloader(server.url("/missing"), new File(app.getCacheDir(), "missing.txt").getPath());
		try {
			missing.getFile();
			fail("a reply other than 200 is refused");
		} catch (Exception expected) {
			assertFalse(new File(app.getCacheDir(), "missing.txt").exists());
		}

		HttpFileDownloader getFile = new HttpFileDownloader(server.url("/report"), saved.getPath());
		// With GET the parameter moves into the query string, so the echo gains a leading "?".
		getFile.setGetMethod();
		getFile.setParameter("city", "台北");
		assertEquals(saved.getPath(), getFile.getFile());
		assertEquals("got ?city=%E5%8F%B0%E5%8C%97", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

		HttpFileDownloader get = new HttpFileDownloader(server.url("/hello"), null);
		get.setParameter("name", "night market & more");
		assertEquals("GET hello night market & more", get.getMethod());
		// A second call must give the same text, so parameters are not appended twice.
		assertEquals("GET hello night market & more", get.getMethod());
	}

	private Boolean upgrade(String remoteCode) throws Exception {
		// The slot stays null until onComplete runs, which is what waitUntil watches for.
		final Boolean[] needs = new Boolean[1];
		new UpgradeTask(server.url("/vcode/" + remoteCode), app) {
			@Override
			public void onComplete(UpgradeResult result) {
				needs[0] = result.isNeedsUpgrade();
			}
		}.execute();
		StandIns.waitUntil(() -> needs[0] != null);
		return needs[0];
	}

	@Test
	public void upgradeTaskComparesRemoteVersionCode() throws Exception {
		// These two remote codes bracket the app's own version code: 2 must count as newer and 1
		// must not.
		assertTrue(upgrade("2"));
		assertFalse(upgrade("1"));
	}

	@Test
	public void netWorkUtilFollowsTheActiveNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default Robolectric network counts as connected, so setupWifiStatus opens nothing.
		assertTrue(NetWorkUtil.isNetworkConnected(app));
		NetWorkUtil.setupWifiStatus(app);
		assertNull(shadowOf(app).getNextStartedActivity());

		// A disconnected Wi-Fi network makes setupWifiStatus start the Wi-Fi picker action.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(NetWorkUtil.isNetworkConnected(app));
		NetWorkUtil.setupWifiStatus(app);
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(app).getNextStartedActivity().getAction());

		WifiInfo info = ShadowWifiInfo.newInstance();
		// The four address bytes must come back from getIPAddress in dotted decimal form.
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, 0, 2, 10 }));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("192.0.2.10", NetWorkUtil.getIPAddress(app));
	}

	@Test
	public void unzipExtractsUnderTargetSkipsEscapingEntriesAndReportsFailure() throws Exception {
		File zip = new File(app.getCacheDir(), "pack.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The archive holds a directory entry, a nested file, an entry that climbs out with
			// ../ and a file after it; only non-directory entries get their own name as content.
			for (String name : new String[] { "a.html", "sub/", "sub/b.html", "../escape.html", "c.html" }) {
				out.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/")) {
					out.write(name.getBytes(StandardCharsets.UTF_8));
				}
				out.closeEntry();
			}
		}
		File target = new File(app.getFilesDir(), "content");
		// Skipping the escaping entry still counts as success, and extraction goes on to c.html.
		assertTrue(unzip(zip.getPath(), target));

		assertEquals("a.html", new String(Files.readAllBytes(new File(target, "a.html").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(target, "sub/b.html").isFile());
		assertTrue(new File(target, "c.html").isFile());
		// escape.html would land in the files directory, beside the target, if the ../ were
		// followed.
		assertFalse(new File(app.getFilesDir(), "escape.html").exists());
		// A missing archive reports false.
		assertFalse(unzip(new File(app.getCacheDir(), "none.zip").getPath(), target));
	}

	/** Extracts one archive into target; returns what the task tells its onComplete. */
	private boolean unzip(String zip, File target) throws Exception {
		final Boolean[] unzippedAll = new Boolean[1];
		AsyncUnZipTask task = new AsyncUnZipTask() {
			@Override
			public void onComplete() {
				// Copies the task's unzipped flag out for the waiting test thread.
				unzippedAll[0] = unzipped;
			}
		};
		task.addUnZipFile(new ZipFile(zip, target.getPath() + File.separator));
		task.executeUnZip();
		StandIns.waitUntil(() -> unzippedAll[0] != null);
		return unzippedAll[0];
	}

	private List<String> download(final int stopAfter, List<DownloadFile> files) throws Exception {
		final List<String> progress = new ArrayList<String>();
		final boolean[] done = new boolean[1];
		AsyncHttpDownloader downloader = new AsyncHttpDownloader(app) {
			@Override
			public void onComplete() {
				done[0] = true;
			}
		};
		for (DownloadFile f : files) {
			downloader.addDownloadFile(f);
		}
		// The callback logs current/max and returns whether to go on; e.g. stopAfter 1 with three
		// files logs 0/3, then 1/3, returns false and stops after the first file.
		downloader.executeDownload((current, max) -> {
			progress.add(current + "/" + max);
			return current < stopAfter;
		});
		// onComplete still runs when the callback stops the download.
		StandIns.waitUntil(() -> done[0]);
		return progress;
	}

	@Test
	public void downloaderReportsProgressAndStopsWhenAsked() throws Exception {
		List<DownloadFile> files = new ArrayList<DownloadFile>();
		for (String name : new String[] { "one", "two", "three" }) {
			files.add(new DownloadFile(server.url("/files/" + name), name + ".txt"));
		}
		// Progress is reported once before any file and once after each, so three files give four
		// entries.
		assertEquals(List.of("0/3", "1/3", "2/3", "3/3"), download(3, files));
		assertEquals("file two", new String(Files.readAllBytes(new File(files.get(1).getFinalPath()).toPath()), StandardCharsets.UTF_8));

		List<DownloadFile> again = new ArrayList<DownloadFile>();
		for (DownloadFile f : files) {
			// New save names, so files from the first run cannot satisfy the checks.
			again.add(new DownloadFile(f.getDownloadUrl(), "again-" + f.getSavedName()));
		}
		assertEquals(List.of("0/3", "1/3"), download(1, again));
		assertTrue(new File(again.get(0).getFinalPath()).isFile());
		// The second file was never fetched, so it has no final path.
		assertNull(again.get(1).getFinalPath());
	}
}
