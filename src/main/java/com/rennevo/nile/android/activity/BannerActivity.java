/*
 * Base activity holding the setup and helpers that its subclasses share. onCreate builds the
 * drawable manager, records the screen size in pixels, creates a handler and a progress dialog,
 * and gives the KPFactory the setting's kp URL. Subclasses then call its helpers: a banner ad
 * driven by the setting's publisher id, service start and stop guarded by a scan of running
 * services, menu routing, navigation intents carrying SELECTED_BOOK_ID, and preference storage
 * split between "RUNTIMESETTING" and "UISETTING". An update check runs in this order: checkUpdate
 * loads the structure, its onComplete calls checkNotify, and checkNotify compares the notice time
 * with the stored NOTIFYCHECKTIME to choose between a notification and a toast.
 */
package com.rennevo.nile.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennevo.android.file.FileUtils;
import com.rennevo.android.net.NetWorkUtil;
import com.rennevo.android.util.AppUtil;
import com.rennevo.android.util.DrawableManager;
import com.rennevo.android.util.PreferencesFactory;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.factory.KPFactory;
import com.rennevo.nile.android.factory.KPStructureLoader;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.android.notification.NotifyManager;
import com.rennevo.nile.android.notification.SimpleNotify;
import com.rennevo.nile.android.setting.ISetting;
import com.rennevo.nile.android.setting.WeshareSetting;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;

/**
 * base class to put common interface of banner ad.
 */
public abstract class BannerActivity extends Activity {

	/**
	 * Most methods read this at call time, so a value from setSetting applies to later calls.
	 * onCreate reads the kp URL from it only once, so setSetting must run before onCreate for a
	 * new URL to reach the factory.
	 */
	protected ISetting setting = new WeshareSetting();
	protected KPFactory kpFac;
	protected String adPublisherId;
	protected DrawableManager drawableManager;

	/**
	 * Screen size in pixels from the display metrics, filled in onCreate; both stay 0 until then.
	 */
	protected int width = 0;
	protected int height = 0;
	protected AdView adView;
	/**
	 * Created in onCreate, so it is bound to the thread that runs onCreate; gotoActivityUseHandler
	 * posts its runnables here.
	 */
	protected Handler handler;
	/**
	 * Cancelled by gotoActivityUseHandler; checkUpdate creates and cancels its own local dialog
	 * instead of this one.
	 */
	protected ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawableManager = new DrawableManager(this);
		DisplayMetrics metrics = AppUtil.getDisplayMetrics(this);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		handler = new Handler();
		pd = new ProgressDialog(this);
		// getSavedElements calls KPFactory.getInstance() again rather than reading this field.
		kpFac = KPFactory.getInstance();
		kpFac.setDocUrl(setting.getKp_url());
	}

	/**
	 * set setting before load setting
	 * 
	 * @param new_setting
	 */
	public void setSetting(ISetting new_setting) {
		this.setting = new_setting;
	}

	/**
	 * get app version
	 * 
	 * @return
	 */
	public String getVersionName() {
		// This fallback is returned when the package lookup throws NameNotFoundException.
		String versionName = "1.2";
		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * copy file from assets folder to files folder
	 */
	public void copyAssetsFileToAppDir() {
		AssetManager am = this.getAssets();

		try {
			// Each entry under the assets "images" folder is copied, under the same name, to the
			// path getFileStreamPath gives for that name. An IOException ends the loop, and files
			// copied before it stay in place.
			String files[] = am.list("images");
			for (String name : files) {
				File f = this.getFileStreamPath(name);
				FileUtils.copyFile(am.open("images/" + name), f);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * set view background color
	 * 
	 * @param v
	 * @param color
	 */
	public void setBackgroundColor(View v, int color) {
		v.setBackgroundColor(color);
	}

	/**
	 * set view with background image , id is file path of sdcard
	 * 
	 * @param v
	 * @param id
	 * @throws IOException
	 */
	public void setBackground(View v, String id) throws IOException {
		// Does nothing when the view is null or when drawableManager is null, as it is before
		// onCreate; the String overload of setImage has no such guard.
		if (v != null && drawableManager != null) {
			v.setBackgroundDrawable(drawableManager
					.getBitmapDrawableFromFile(id));
		}
	}

	/**
	 * set view with background image, id is internal resource id
	 * 
	 * @param v
	 * @param id
	 */
	public void setBackground(View v, int id) {
		v.setBackgroundResource(id);
	}

	/**
	 * set image view with resource id as image
	 * 
	 * @param v
	 * @param id
	 */
	public void setImage(ImageView v, int id) {
		v.setImageResource(id);
	}



	/**
	 * set view with sdcard path
	 * 
	 * @param v
	 * @param id
	 * @throws IOException
	 */
	public void setImage(ImageView v, String id) throws IOException {
		v.setImageDrawable(drawableManager.getBitmapDrawableFromFile(id));
	}

	/**
	 * create ad view control
	 * 
	 * @param layout
	 */
	public AdView createAdView(LinearLayout layout) {

		// The ad is built only for a non-null, non-empty publisher id; otherwise the method
		// returns null and leaves adView unchanged.
		if (this.setting.getAdpublisher_id() != null
				&& this.setting.getAdpublisher_id().length() > 0) {
			adView = new AdView(this, AdSize.BANNER,
					this.setting.getAdpublisher_id());
			// The view joins the layout before the request is loaded, and the listener below shows
			// it or hides it once the outcome is known.
			layout.addView(adView);

			AdRequest quest = new AdRequest();
			quest.setTesting(false);

			// A received ad makes the view VISIBLE; a failed request sets it GONE, so it takes no
			// layout space. Leaving the app is passed on to onLeaveApp.
			adView.setAdListener(new AdListener() {

				@Override
				public void onReceiveAd(Ad ad) {
					adView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPresentScreen(Ad ad) {
				}

				@Override
				public void onDismissScreen(Ad ad) {
				}

				@Override
				public void onLeaveApplication(Ad ad) {
					onLeaveApp(ad);
				}

				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
					adView.setVisibility(View.GONE);
				}
			});
			adView.loadAd(quest);
			return adView;
		}
		return null;

	}

	/**
	 * Empty hook that subclasses override to react when an ad click leaves the app.
	 */
	public void onLeaveApp(Ad ad) {

	}

	/**
	 * is service running from context
	 * 
	 * @param service_name
	 * @return
	 */
	protected boolean isMyServiceRunning(String service_name) {
		// Compares each running service's fully qualified class name with service_name, so callers
		// pass Class.getName(), as createService and stopService do.
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (service_name.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public void createService(Class<?> serviceclass) {

		// Starting only when the scan finds no match avoids a second startService for a service
		// that is already running.
		if (!isMyServiceRunning(serviceclass.getName())) {
			Intent intent = new Intent(this, serviceclass);
			startService(intent);
			WeLog.dLog("start notify service");
		}
	}

	public void stopService(Class<?> serviceclass) {
		WeLog.dLog(" try to stop notify service : " + serviceclass.getName());
		if (isMyServiceRunning(serviceclass.getName())) {
			WeLog.dLog("stop notify service");

			Intent intent = new Intent(this, serviceclass);
			// The argument is an Intent, so this calls the inherited stopService(Intent), not this
			// method again.
			stopService(intent);
		}
	}

	
	//================================================================================
	// main menu handler
	//================================================================================
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (this.setting.isShowMailUs()) {
			// main_menu2 is the layout that holds mailus_menu, whose title is then replaced by the
			// mail subject.
			inflater.inflate(R.layout.main_menu2, menu);
			MenuItem mi = menu.findItem(R.id.mailus_menu);
			mi.setTitle(this.setting.getMail_subject());
		} else {
			inflater.inflate(R.layout.main_menu, menu);
		}
		return true;
	}

	/**
	 * for menu item click handling
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.update_menu) {

			this.checkUpdate();

			handled = true;
		} else if (item.getItemId() == R.id.aboutus_menu) {

			this.showAboutUs();
			handled = true;
		} else if (item.getItemId() == R.id.mailus_menu) {
			// The recipients string is split on commas, so "a,b" gives {"a","b"}. The mail subject
			// serves as both the chooser title and the subject, and the body is empty.
			mailUs(this.setting.getMail_recipients().split(","),
					this.setting.getMail_subject(), this.setting
							.getMail_subject(), "");
			handled = true;
		} else {

			// Items not handled here go to the default Activity handling.
			handled = super.onOptionsItemSelected(item);

		}

		return handled;
	}

	/**
	 * start intent for mailus
	 * 
	 * @param recipients
	 * @param title
	 * @param subject
	 * @param content
	 */
	public void mailUs(String[] recipients, String title, String subject,
			String content) {
		Intent emailIntent;
		emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);

		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		emailIntent.setType("text/plain");
		startActivity(Intent.createChooser(emailIntent, title));
	}

	/**
	 * go back to index
	 */
	public void goBackToIndex() {
		Intent intent;
		// isListingIndex chooses between the list index activity and the plain index activity.
		if (this.setting.isListingIndex()) {
			intent = new Intent(this, setting.getIndex_list_class());
		} else {
			intent = new Intent(this, setting.getIndex_class());
		}
		startActivity(intent);
	}

	/**
	 * show about us activity
	 */
	public void showAboutUs() {
		Intent intent = new Intent(this, setting.getAboutus_class());
		startActivity(intent);
	}

	/**
	 * check update
	 */
	public void checkUpdate() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			// This local dialog hides the field pd and is captured by onComplete, so checkNotify
			// cancels this one.
			final ProgressDialog pd = new ProgressDialog(this);

			KPStructureLoader loader = new KPStructureLoader(setting, this) {
				@Override
				public void onComplete() {
					try {
						checkNotify(pd);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// The loader starts before the dialog is shown. Exceptions thrown by checkNotify
			// inside onComplete are only printed, and the dialog then stays open.
			loader.loadKP();
			pd.setMessage("檢查更新中");
			pd.show();

		} else {
			buildNetworkDialog().show();

		}
	}

	/**
	 * check notify and show notification
	 * 
	 * @param pd
	 * @throws IOException
	 * @throws Exception
	 */
	protected void checkNotify(final ProgressDialog pd) throws IOException,
			Exception {
		// The callback first cancels the dialog passed in, then decides whether the notice is new.
		NotifyManager.checkNotifyAsync(setting.getNotify_checkurl(),
				new NotifyManager.OnAsyncCheckCompelete() {

					@Override
					public void checkComplete(SimpleNotify notify) {
						if (pd != null) {
							pd.cancel();
						}

						// Stored in milliseconds, with a default of 0 when no value is saved, so
						// the first check with a positive notice time sends a notification.
						long lastchecktime = PreferencesFactory
								.getPreference(getApplicationContext(),
										"RUNTIMESETTING",
										Context.MODE_PRIVATE, "NOTIFYCHECKTIME",
										0L);
						WeLog.dLog("last update time : "
								+ lastchecktime
								+ " , update time : " + (notify.getTime()*1000L));
						// The notice time is scaled by 1000 to compare with the stored
						// milliseconds. For a time of 1000, the stored 0 is less than 1,000,000,
						// so a notification is sent; the value 1,001,000 is then saved, and the
						// same notice later fails this test and shows the toast.
						if (lastchecktime < (notify.getTime()*1000L)) {
							
							NotifyManager
									.sendNotification(
											getApplicationContext(),setting.getIndex_class(),
											setting.getIcon_resid(),
											notify.getTitlebar(),
											notify.getTitlebar(),
											notify.getContent());

						} else {
							WeLog.logToShortToast("已更新內容",
									getApplicationContext());

						}
						// The value is saved on both branches, so a notice already shown is not
						// posted again.
						long current = (notify.getTime()*1000L)+1000L;
						PreferencesFactory.setPreference(
								getApplicationContext(), "RUNTIMESETTING",
								Context.MODE_PRIVATE, "NOTIFYCHECKTIME",
								current);
					}

				});
	}

	/**
	 * start the target activity
	 * 
	 * @param kp_id
	 * @param targetClass
	 */

	protected void gotoActivity(String kp_id, Class<?> targetClass) {
		// Uses the application context; the target reads the id from the SELECTED_BOOK_ID extra.
		Intent t = new Intent(this.getApplicationContext(), targetClass);

		t.putExtra("SELECTED_BOOK_ID", kp_id);

		startActivity(t);
	}

	protected void gotoActivityUseHandler(final Class<?> target,
			final String kp_id) {
		// Navigation and the cancel of the field pd run on the handler's thread, which lets
		// background callers use this method; target and kp_id are final so the runnable can
		// capture them.
		handler.post(new Runnable() {

			@Override
			public void run() {
				gotoActivity(kp_id, target);

				if (pd != null) {
					pd.cancel();
				}

			}

		});
	}

	/**
	 * Same pattern as gotoActivity, with the target class taken from the setting; the two methods
	 * below follow it too.
	 */
	protected void gotoListActivity(String kp_id) {
		Intent t = new Intent(this.getApplicationContext(),
				setting.getList_class());

		t.putExtra("SELECTED_BOOK_ID", kp_id);

		startActivity(t);
	}

	protected void gotoContentActivity(String kp_id) {
		Intent t = new Intent(this.getApplicationContext(),
				setting.getContent_class());

		t.putExtra("SELECTED_BOOK_ID", kp_id);

		startActivity(t);
	}

	protected void gotoSubMenuActivity(String kp_id) {
		Intent t = new Intent(this.getApplicationContext(),
				setting.getSubmenu_class());
		t.putExtra("SELECTED_BOOK_ID", kp_id);

		startActivity(t);
	}

	/**
	 * create dialog to set network or cancel.
	 * 
	 * @return
	 */
	protected AlertDialog buildNetworkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此功能需要網路連線以更新內容，按設定前往設定網路，或按取消繼續瀏覽");
		// The positive button calls NetWorkUtil.setupWifiStatus with the base context; the
		// negative button only dismisses the dialog.
		builder.setPositiveButton("設定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				NetWorkUtil.setupWifiStatus(getBaseContext());

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// do nothing

			}
		});
		return builder.create();

	}

	/**
	 * Falls back to the setting's kp id when no id has been saved.
	 */
	public String getSavedKPId() {
		return PreferencesFactory.getPreference(this, "RUNTIMESETTING",
				Context.MODE_PRIVATE, "CURRENTKP", this.setting.getKpId());
	}

	public String getSavedKPTitle() {
		return PreferencesFactory.getPreference(this, "RUNTIMESETTING",
				Context.MODE_PRIVATE, "CURRENTTITLE", "");
	}

	/**
	 * Reads the same key as getSavedKPId, then resolves the element; returns null when the factory
	 * throws WeshareException.
	 */
	public WeshareElement getSavedElements() {
		String kpid = PreferencesFactory.getPreference(this, "RUNTIMESETTING",
				Context.MODE_PRIVATE, "CURRENTKP", this.setting.getKpId());
		try {
			return KPFactory.getInstance().getWeshareElementById(kpid);
		} catch (WeshareException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void saveKPId(String currentKPID) {
		PreferencesFactory.setPreference(this, "RUNTIMESETTING",
				Context.MODE_PRIVATE, "CURRENTKP", currentKPID);
	}

	public void saveKPTitle(String currentKPTitle) {
		PreferencesFactory.setPreference(this, "RUNTIMESETTING",
				Context.MODE_PRIVATE, "CURRENTTITLE", currentKPTitle);
	}

	/**
	 * UI colour values live in "UISETTING", apart from the runtime keys in "RUNTIMESETTING".
	 */
	public void saveSubIconColor(int color) {
		PreferencesFactory.setPreference(this, "UISETTING",
				Context.MODE_PRIVATE, "SUBICONCOLOR", color);
	}

	public int getSubIconColor(int defaultColor) {
		return PreferencesFactory.getPreference(this, "UISETTING",
				Context.MODE_PRIVATE, "SUBICONCOLOR", defaultColor);
	}

	public void saveTitleBarColor(int color) {
		PreferencesFactory.setPreference(this, "UISETTING",
				Context.MODE_PRIVATE, "TITLEBARCOLOR", color);
	}

	public int getTitleBarColor(int defaultColor) {
		return PreferencesFactory.getPreference(this, "UISETTING",
				Context.MODE_PRIVATE, "TITLEBARCOLOR", defaultColor);
	}

	/**
	 * LASTUPDATETIME is separate from the NOTIFYCHECKTIME that checkNotify reads and writes.
	 */
	public void saveLastUpdateTime(long updatetime) {
		PreferencesFactory.setPreference(this, "UISETTING",
				Context.MODE_PRIVATE, "LASTUPDATETIME", updatetime);
	}

	public long getLastUpdateTime() {
		return PreferencesFactory.getPreference(this, "UISETTING",
				Context.MODE_PRIVATE, "LASTUPDATETIME", 0L);
	}

	/**
	 * find count of target drawables
	 * 
	 * @param name_prefix
	 * @return
	 */
	public int findDrawableCount(String name_prefix) {
		// Looks up <package>.R$drawable by reflection, then counts name_prefix1, name_prefix2 and
		// so on until the first missing id. With icon1, icon2 and icon4 present, the count for
		// "icon" is 2.
		String className = ".R$drawable";
		int back_count = 0;
		int back_id;
		Class<?> rClass = null;
		int index = 0;
		try {
			rClass = Class.forName(getPackageName() + className);
		} catch (ClassNotFoundException e2) {
			WeLog.eLog("can't find class : " + getPackageName() + className);
		}
		do {

			String field = name_prefix + (++index);
			back_id = AppUtil.findResourceIDByName(rClass, field);

			if (back_id > 0) {
				back_count++;
			}
		} while (back_id > 0);
		return back_count;
	}

	public DrawableManager getDrawableManager() {
		return this.drawableManager;
	}

	/**
	 * call drawable manager to reset drawable cache
	 */

	@Override
	protected void onDestroy() {
		// Cached bitmaps are recycled after the superclass teardown.
		super.onDestroy();
		if (drawableManager != null) {
			drawableManager.recycleBitmap();
		}

	}

	/**
	 * find all drawables of this view and cancel
	 * @param view
	 */
	protected	void unbindDrawables(View view) {
	    // Recursively clears background callbacks, then empties each ViewGroup. AdapterView
	    // children are skipped because AdapterView throws UnsupportedOperationException from
	    // removeAllViews.
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        if (view instanceof AdapterView<?>) {
	            //do nothing
	        } else {
	            ((ViewGroup) view).removeAllViews();
	        }
	    }
	}
	
}
