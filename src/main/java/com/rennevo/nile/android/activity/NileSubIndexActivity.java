/*
 * Shows the children of one KP element as a grid of labelled icons and opens whichever child is
 * tapped. onCreate takes the KP id from the "SELECTED_BOOK_ID" extra, or from the saved id when
 * that extra is absent. If the KP's children are already cached it builds the grid at once;
 * otherwise loadKPData fetches them on a background thread and posts back to onKPLoaded. A tap
 * goes to onItemClick, which either opens a submenu directly or loads the child first and lets
 * onKPLoadedComplete pick the target activity. onDestroy nulls the views, so late callbacks must
 * check gridView before touching them.
 */
package com.rennevo.nile.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevo.android.util.AppUtil;
import com.rennevo.android.util.ColorUtils;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.adapter.BasicSubIconAdapter;
import com.rennevo.nile.android.adapter.ResourceIconAdapter;
import com.rennevo.nile.android.adapter.SubIconAdapter;
import com.rennevo.nile.android.factory.OnKPLoadHandler;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.KP;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;
import com.google.ads.Ad;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;

public class NileSubIndexActivity extends BannerActivity implements
		AdapterView.OnItemClickListener, OnKPLoadHandler {
	protected RelativeLayout main_layout;
	protected GridView gridView;

	protected ImageView titleIcon;
	protected TextView titleText;
	protected ImageView homeIcon;
	protected RelativeLayout title_layout;

	protected List<WeshareElement> eles;
	protected String currentKPID;

	/**
	 * Kept apart from the activity's own OnKPLoadHandler so the first load only fills this grid;
	 * the activity's onKPLoadedComplete would start another activity instead.
	 */
	private OnKPLoadHandler kpHandler = new OnKPLoadHandler() {
		@Override
		public void onKPLoadedComplete(String kp_id) {
			onKPLoaded(kp_id);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.submenu_main);
		findViews();
		String kpid = this.getIntent().getExtras()
				.getString("SELECTED_BOOK_ID");
		if (kpid == null) {
			kpid = getSavedKPId();
		}
		currentKPID = kpid;
		try {
			// The cast assumes the id names a KP. On a WeshareException the title and grid are
			// skipped, but the title bar colour and home icon below are still set.
			KP ele = (KP) kpFac.getWeshareElementById(kpid);
			WeLog.iLog("layer : " + ele.getLayer());
			setTitleText(ele.getTitle());
			setPosition();
			eles = ele.getChildList();

			// An empty or null child list means the structure has not been loaded yet, so the grid
			// is built later in onKPLoaded.
			if (eles == null || eles.size() == 0) {
				loadKPData(kpid, kpHandler);
			} else {
				setGridView();
			}
		} catch (WeshareException e) {
			e.printStackTrace();
		}
		setBackgroundColor(title_layout, getTitleBarColor(0));
		setImage(homeIcon, R.drawable.home_icon);
		setHomeIconAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBackToIndex();
			}
		});
	}

	public void onKPLoaded(String kp_id) {
		// pd was shown by loadKPData, so it is dismissed before the grid is drawn.
		if (pd != null) {
			pd.cancel();
		}
		// onDestroy nulls the views; a load that ends after it is dropped.
		if (gridView != null) {
			setGridView();
		}
	}

	public void setGridView() {
		// Labels keep the order of eles, so a grid position equals a child index, which
		// onItemClick relies on.
		String[] labels = new String[eles.size()];
		int i = 0;
		for (WeshareElement element : eles) {
			labels[i++] = element.getTitle();
		}
		SubIconAdapter adapter = createGridViewAdapter(labels);
		setIcons(adapter);
		gridView.setOnItemClickListener(this);
	}

	public SubIconAdapter createGridViewAdapter(String[] labels) {

		SubIconAdapter adapter = null;
		// A single shared drawable (ResourceIconAdapter) is used only when default icons are
		// enabled and the current layer is listed, or the list is "all". For example, "2,3" gives
		// {2,3}: an element at layer 3 gets the icon, while layer 4 falls back to
		// BasicSubIconAdapter. Entries must be bare integers, because parseInt throws on anything
		// else and that exception is not caught here.
		if (setting.isSubMenuUseDefaultIcon()) {
			String layer = setting.getSubMenuIconLayer();
			if (!layer.equals("all")) {
				String[] layers = layer.split(",");
				HashSet<Integer> layer_set = new HashSet<Integer>();
				for (String layerStr : layers) {
					layer_set.add(Integer.parseInt(layerStr));
				}
				try {
					WeshareElement we = kpFac
							.getWeshareElementById(currentKPID);
					if (layer_set.contains(we.getLayer())) {
						int use_icon = findIconID();
						// findIconID returns -1 on any failure, so this check leaves adapter null
						// and the basic adapter is used.
						if (use_icon > 0) {
							adapter = new ResourceIconAdapter(
									getApplicationContext(), labels, use_icon,
									AppUtil.getDisplayMetrics(this));
						}
					}
				} catch (WeshareException e) {
					e.printStackTrace();
				}
			} else {
				int use_icon = findIconID();
				if (use_icon > 0) {
					adapter = new ResourceIconAdapter(getApplicationContext(),
							labels, use_icon, AppUtil.getDisplayMetrics(this));
				}
			}
		}
		if (adapter == null) {
			adapter = new BasicSubIconAdapter(this, getSubIconColor(0), labels,
					AppUtil.getDisplayMetrics(this));
		}

		// The text colour is applied to whichever adapter was chosen above.
		int text_color = ColorUtils.getColor(setting.getSubMenuTextColor());
		adapter.setTextColor(text_color);

		return adapter;
	}

	/**
	 * Walks up the parent chain until layer 2 or below, then reads the static R.drawable field
	 * named "subicon_" plus that element's order. Any lookup or reflection failure is printed and
	 * -1 is returned.
	 */
	protected int findIconID() {
		try {
			// Looks up WeshareElement backwards by parent relationship until it
			// looks a WeshareElement that uses number as icon name
			WeshareElement we = kpFac.getWeshareElementById(currentKPID);
			while (we.getLayer() > 2) { // use layer 2 icon
				we = kpFac.getWeshareElementById(we.getParentId());
			}

			Class c = R.drawable.class;
			// Pads to at least two digits: order 3 gives "subicon_03", order 12 gives
			// "subicon_12".
			DecimalFormat df = new DecimalFormat("00");
			Field def_icon_field = c.getDeclaredField(("subicon_" + df
					.format(we.getOrder())));
			// R.drawable fields are static, so no instance is passed.
			return def_icon_field.getInt(null);
		} catch (WeshareException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setPosition() {
		titleIcon.setPadding(5, 5, 5, 0);
		titleText.setPadding(5, 0, 0, 0);
		titleText.setTextSize(20);
		titleText.setTextColor(Color.BLACK);
	}

	public void setHomeIconAction(View.OnClickListener listner) {
		homeIcon.setOnClickListener(listner);
	}

	public void setIcons(SubIconAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setIcons(String[] resids, int back_resid) {
		gridView.setAdapter(new SubIconAdapter(this, resids, back_resid));
	}

	@Override
	protected void onDestroy() {
		// The views are nulled first so that a pending onKPLoaded sees gridView as null.
		// main_layout is kept until unbindDrawables has used it.
		gridView = null;
		titleText = null;
		titleIcon = null;
		homeIcon = null;
		title_layout = null;
		super.onDestroy();
		unbindDrawables(main_layout);
		main_layout = null;
		System.gc();
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	@Override
	public void onLeaveApp(Ad ad) {
		// Saves the current id so that a later start without the extra can restore it through
		// getSavedKPId.
		saveKPId(currentKPID);
	}

	protected void findViews() {
		gridView = (GridView) findViewById(R.id.submenu_grid_view);
		titleText = (TextView) findViewById(R.id.submenu_titletext);
		titleIcon = (ImageView) findViewById(R.id.submenu_titleicon);
		homeIcon = (ImageView) findViewById(R.id.submenu_homeicon);
		title_layout = (RelativeLayout) findViewById(R.id.submenu_titlerelativelayout);
		main_layout = (RelativeLayout) findViewById(R.id.submenu_relativelayout);
		LinearLayout bannerView = (LinearLayout) findViewById(R.id.submenu_bannerView);

		// The views are looked up from the layout set in onCreate, so this must run after
		// setContentView.
		title_layout.setMinimumHeight(50);
		createAdView(bannerView);

	}

	public void loadKPData(final String kpid, final OnKPLoadHandler kphandler) {
		// The finally block posts the callback to the main thread even when loading throws, so the
		// caller hears back either way. If a step fails, eles keeps its earlier value.
		Thread loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					kpFac.loadKPStructure(kpid);
					eles = kpFac.getChildeFromKp(kpid);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.post(new Runnable() {
						@Override
						public void run() {
							kphandler.onKPLoadedComplete(kpid);
						}
					});
				}
			}
		});
		loadThread.start();
		// pd comes from the superclass and is shown while the thread runs.
		pd.setMessage("取得資料中");
		pd.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the current KP's children in the same order as the labels.
		WeshareElement ele = kpFac.getWeshareElementAt(currentKPID, position);
		String bid = ele.getId();
		// 判斷book是否有下階KPFactory
		if (ele.isKP()) {
			KP kp = (KP) ele;
			// A child KP that already has children opens its submenu at once. Any other element is
			// loaded first, and this activity's onKPLoadedComplete then chooses where to go.
			if (kp.getChildList() != null && kp.getChildList().size() != 0) {
				gotoSubMenuActivity(bid);
			} else {
			    loadKPData(bid, this);
			}
		} else {
		    loadKPData(bid, this);
		}
	}

	@Override
	public void onKPLoadedComplete(String kp_id) {
	    try {
            // Runs on the main thread through the handler post in loadKPData.
            WeshareElement ele = kpFac.getWeshareElementById(kp_id);
            
            // A KP opens the submenu class; every other type opens the content class.
            if (ele.getEle_type() == WeshareElement.KP) {
                gotoActivityUseHandler(
                        setting.getSubmenu_class(), kp_id);
            } else if (ele.getEle_type() == WeshareElement.K) {
                gotoActivityUseHandler(
                        setting.getContent_class(), kp_id);
            } else {
                gotoActivityUseHandler(
                        setting.getContent_class(), kp_id);
            }   
            
        } catch (WeshareException e) {
            e.printStackTrace();
        }
	}
}
