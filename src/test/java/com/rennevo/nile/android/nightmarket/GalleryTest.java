/*
 * Drives the gallery and list screens against the Picasa feeds that StandIns serves, and also
 * checks the feed parsing on its own. setUp starts both local servers, which the JVM's HTTP and
 * HTTPS proxy settings send requests to. It also loads the structure XML into the KPFactory
 * singleton, so book ids such as 5302 and 5300 resolve. PicasaGallery and PicasaList throw away
 * the setting they are handed and install PicasaSetting, so every screen reads the one fixed
 * account. The tests share no state other than those servers and that singleton.
 */
package com.rennevo.nile.android.nightmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevo.nile.android.adapter.UrlGalleryAdapter;
import com.rennevo.nile.android.adapter.UrlImageAdapter;
import com.rennevo.nile.android.factory.KPFactory;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;
import com.rennevo.nile.android.plugin.picasa.PicasaAdapter;
import com.rennevo.nile.android.plugin.picasa.PicasaAlbum;
import com.rennevo.nile.android.plugin.picasa.PicasaPic;
import com.rennevo.nile.android.setting.ISetting;

import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Prefix of every picture URL the feeds give. As the asserts show, a suffix such as ?s=144
	 * selects a scaled copy, and no suffix gives the full picture.
	 */
	private static final String MEDIA = "https://picasaweb.google.com/data/media/nightmarket/";

	/** The app's setting with Picasa on, for the stand-in's account. */
	public static class PicasaSetting extends NightmarketSetting {
		/**
		 * Java runs the NightmarketSetting constructor first, so these two assignments override
		 * its defaults.
		 */
		public PicasaSetting() {
			enablePicasa = true;
			picasaAccount = "nightmarket";
		}
	}

	public static class PicasaGallery extends GalleryActivity {
		@Override
		public void setSetting(ISetting setting) {
			// The incoming setting is ignored, so the screen always reads the Picasa albums of the
			// fixed account.
			super.setSetting(new PicasaSetting());
		}
	}

	public static class PicasaList extends ListActivity {
		@Override
		public void setSetting(ISetting setting) {
			// Same replacement as in PicasaGallery, for the list screen.
			super.setSetting(new PicasaSetting());
		}
	}

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Each server starts at most once per JVM; repeated calls from later tests return at once.
		StandIns.startContentServer();
		StandIns.startPicasaServer();
		app = RuntimeEnvironment.getApplication();
		// The factory is a singleton, so this load makes the book ids known to every screen the
		// test builds.
		KPFactory.getInstance().loadStructFromXML(new FileInputStream("stubs/cms/data/structure.xml"));
	}

	/**
	 * Only direct children of the group are scanned, so a Gallery nested deeper is missed and null
	 * is returned.
	 */
	private static Gallery findGallery(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof Gallery) {
				return (Gallery) group.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void galleryShowsAlbumOfParentTitleThenFullScreenAndZoom() throws Exception {
		PicasaGallery screen = Robolectric.buildActivity(PicasaGallery.class,
				new Intent(app, PicasaGallery.class).putExtra("SELECTED_BOOK_ID", "5302")).setup().get();
		AbsListView grid = screen.findViewById(R.id.submenu_grid_view);
		// Album 5302 holds three pictures, and the grid lists their 144-pixel thumbnails, so item
		// 1 is the second picture with ?s=144.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(MEDIA + "2/02.jpg?s=144", grid.getAdapter().getItem(1));

		// Clicking position 0 opens the full-size gallery and fills the info text with that
		// picture's summary.
		grid.performItemClick(null, 0, 0);
		TextView info = screen.findViewById(R.id.infotext);
		assertEquals("蚵仔煎攤位", info.getText().toString());

		Gallery gallery = findGallery(screen.findViewById(android.R.id.content));
		// The listener is called directly with position 1. The WebView then loads that picture
		// with no size suffix, which is the original.
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 1, 1);
		WebView zoom = screen.findViewById(R.id.content_webview);
		assertEquals(MEDIA + "2/02.jpg", shadowOf(zoom).getLastLoadedUrl());

		// Each back press closes one layer: the zoom view, then the gallery together with its info
		// bar. Only the third press finishes the activity.
		screen.onBackPressed();
		assertEquals(View.GONE, ((View) zoom.getParent()).getVisibility());
		screen.onBackPressed();
		assertEquals(View.GONE, gallery.getVisibility());
		assertEquals(View.GONE, ((View) info.getParent()).getVisibility());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	private static Bitmap shown(View cell) {
		// Finds the cell's image child by id 100. Returns null while no bitmap is set, which is
		// what the waits below poll on.
		Drawable d = ((ImageView) cell.findViewById(100)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** Binds a cell to 0, rebinds it at once to the loaded 1, then lets 0's fetch end. */
	private static void assertRecycledCellKeepsItsPicture(ViewGroup host, BaseAdapter adapter) throws Exception {
		// Position 1 is loaded and awaited first, so a bitmap for 1 already exists when the cell
		// is rebound later.
		View one = adapter.getView(1, null, host);
		host.addView(one);
		StandIns.waitUntil(() -> shown(one) != null);
		// A fresh cell is bound to 0, which starts 0's fetch, and is rebound at once to 1 before
		// that fetch can end.
		View cell = adapter.getView(0, null, host);
		host.addView(cell);
		adapter.getView(1, cell, host);
		// A second cell for 0 waits on the same picture. Once it shows a bitmap, 0's load is done,
		// so the final check sees the recycled cell after any late result.
		View zero = adapter.getView(0, null, host);
		host.addView(zero);
		StandIns.waitUntil(() -> shown(zero) != null);
		// The recycled cell must hold the very same bitmap object as position 1, not the one for
		// 0.
		assertSame(shown(one), shown(cell));
	}

	@Test
	public void recycledCellsKeepThePictureOfTheirNewPosition() throws Exception {
		PicasaGallery screen = Robolectric.buildActivity(PicasaGallery.class,
				new Intent(app, PicasaGallery.class).putExtra("SELECTED_BOOK_ID", "5302")).setup().get();
		ViewGroup host = screen.findViewById(android.R.id.content);
		PicasaAdapter picasa = new PicasaAdapter("nightmarket", "");
		picasa.loadAlbums();
		PicasaAlbum food = picasa.loadPicsByAlbum("美食");
		// The same check runs for the thumbnail grid adapter and for the full-picture gallery
		// adapter, both built straight from the parsed album.
		assertRecycledCellKeepsItsPicture(host, new UrlImageAdapter(screen, food.thumbList));
		assertRecycledCellKeepsItsPicture(host, new UrlGalleryAdapter(screen, food.picList));
	}

	@Test
	public void listOpensGalleryForPicasaTitle() throws Exception {
		PicasaList list = Robolectric.buildActivity(PicasaList.class,
				new Intent(app, PicasaList.class).putExtra("SELECTED_BOOK_ID", "5300")).setup().get();
		AbsListView rows = list.findViewById(R.id.list_listview);
		rows.performItemClick(null, 2, 0);
		// The gallery is started asynchronously after the click on row 2, so the test polls for
		// it.
		StandIns.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("5302", intent.getStringExtra("SELECTED_BOOK_ID"));
	}

	@Test
	public void feedsGiveAlbumsByTitleAndTheirPictures() throws Exception {
		PicasaAdapter picasa = new PicasaAdapter("nightmarket", "");
		// Albums are loaded first, then looked up by title.
		picasa.loadAlbums();
		PicasaAlbum traffic = picasa.loadPicsByAlbum("交通");
		assertEquals("1", traffic.id);
		assertEquals(2, traffic.picList.size());
		PicasaPic second = traffic.picList.get(1);
		assertEquals("公車站牌", second.summary);
		assertEquals(MEDIA + "1/02.jpg", second.oriUri);
		assertEquals(MEDIA + "1/02.jpg?s=72", second.thumbnail_72);
		assertEquals(64, second.width);
		// Each picture appears in several lists at different sizes: 72 for thumbnail_72, 144 for
		// thumbList, 288 for srcList, and no suffix for oriUri.
		assertEquals(MEDIA + "1/02.jpg?s=144", traffic.thumbList.get(1));
		assertEquals(MEDIA + "1/02.jpg?s=288", traffic.srcList.get(1));
		PicasaAlbum again = picasa.loadPicsByAlbum("交通");
		// A second load of the same album still gives two entries, not four, so repeated loads do
		// not append to the lists.
		assertEquals(2, again.srcList.size());
		assertEquals(again.picList.size(), again.oriList.size());

		assertEquals(3, picasa.loadPicsByAlbum("美食").picList.size());
		// An unknown title returns an album whose id is null, rather than null or an exception.
		assertEquals(null, picasa.loadPicsByAlbum("沒有這本").id);
	}
}
