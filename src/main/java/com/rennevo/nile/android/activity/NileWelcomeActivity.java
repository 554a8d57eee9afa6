/*
 * Splash screen that makes sure the content and UI settings are present before opening the index.
 * onCreate installs the crash reporter and may offer to mail a stored crash report; after that,
 * startLoadData runs. With a network connection, firstInitial downloads and unzips the content
 * package when no LASTUPDATETIME has been stored, and then calls getUI; otherwise getUI is called
 * directly. getUI loads the KP structure, then the UI, then calls delayNext. Without a network, a
 * dialog can load the structure from the saved XML instead. changeActivity runs after waitingTime
 * or when the image is tapped, and clickHappened stops a second start.
 */
package com.rennevo.nile.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.rennevo.android.net.AsyncHttpDownloader;
import com.rennevo.android.net.DownloadFile;
import com.rennevo.android.net.NetWorkUtil;
import com.rennevo.android.util.CrashExceptionHandler;
import com.rennevo.android.util.PreferencesFactory;
import com.rennevo.android.zip.AsyncUnZipTask;
import com.rennevo.android.zip.ZipFile;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.factory.KPFactory;
import com.rennevo.nile.android.factory.KPStructureLoader;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.android.uisetting.UILoader;
import com.rennevo.nile.android.util.CrashReportor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public abstract class NileWelcomeActivity extends BannerActivity {
	protected ImageView imageView;
	/**
	 * Delay in milliseconds that delayNext waits before calling changeActivity.
	 */
	protected long waitingTime = 1000;
	protected boolean clickHappened;

	protected boolean kploaded = false;
	protected boolean uiloaded = false;
	/**
	 * Stays false unless a subclass changes it; when false, a stored crash report is not offered
	 * and loading starts at once.
	 */
	protected boolean needsCrashReport = false;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_main);
		// Installed before any loading starts, so crashes during download or unzip go to
		// CrashReportor.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportor(this, this));

		findViews();

		if (CrashExceptionHandler.hasExceptionReport(this) && needsCrashReport) {
			buildCrashDialog().show();
		} else {
			startLoadData();
		}

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkUtil.isNetworkConnected(getApplicationContext())) {
					// Taps are ignored offline and until the UI step has finished.
					if (uiloaded) { // 做完UI Loading才能按圖片進入
						onWelcomeImgClick();
					}
				}
			}
		});
	}

	protected void startLoadData() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			if (!firstInitial()) {
				getUI();
			}
		} else {
			// No UI download happens offline, so the UI step is marked done here.
			uiloaded = true;
			buildDialog().show();
		}
	}

	protected AlertDialog buildCrashDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此程式之前曾經強制關閉，請問是否將錯誤訊息回報給開發者？");
		// Both buttons print the report and then call startLoadData, so loading goes on whichever
		// one is chosen.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String content = CrashExceptionHandler.printCrashReport(
						NileWelcomeActivity.this, true);

				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				String[] recipients = new String[] { "crash-report@reports.example" };
				emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Bugs");
				emailIntent.putExtra(Intent.EXTRA_TEXT, content);
				emailIntent.setType("text/plain");
				startActivity(Intent.createChooser(emailIntent, "寄送錯誤訊息"));
				startLoadData();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CrashExceptionHandler.printCrashReport(
						NileWelcomeActivity.this, true);
				startLoadData();
			}
		});
		return builder.create();
	}

	protected AlertDialog buildDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此程式需要網路連線以更新資料，按設定前往設定網路，或按離線以離線瀏覽");
		builder.setPositiveButton("設定網路",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						NetWorkUtil.setupWifiStatus(getBaseContext());
					}
				});
		builder.setNegativeButton("離線瀏覽",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Reads the structure saved in STRUCT_FILE. If that file is missing,
							// the error is only printed and delayNext is never called, so the
							// screen does not advance by itself.
							kpFac.loadStructFromXML(openFileInput(KPFactory.STRUCT_FILE));
							delayNext();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				});

		return builder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset on resume so that a return to this screen lets changeActivity run again.
		clickHappened = false;
	}

	protected boolean firstInitial() {
		boolean started = false;
		// A stored value of 0 means no package has been installed yet; only then is the full
		// package downloaded.
		long lastUpdateTime = PreferencesFactory.getPreference(
				getApplicationContext(), "OFFLINESETTING", Context.MODE_PRIVATE,
				"LASTUPDATETIME", 0L);
		final String zipPath = getFilesDir().getAbsolutePath() + File.separator
				+ "content" + File.separator;
		if (lastUpdateTime == 0) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("下載檔案");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("更新資料中");
			AsyncHttpDownloader downloader = new AsyncHttpDownloader(this) {

				@Override
				public void onComplete() {
					// Chain: download, then unzip, then delete the temporary zips, then save the
					// timestamp if extraction succeeded, then getUI.
					List<DownloadFile> list = getDownloadFileList();
					AsyncUnZipTask unziper = new AsyncUnZipTask() {
						@Override
						public void onComplete() {
							for (ZipFile zipf : unziplist) {

								if (zipf != null && zipf.getZipPath() != null) {
									File f = new File(zipf.getZipPath());
									if (!f.delete()) {
										WeLog.dLog("delete tmp zip file failed!! "
												+ f.getAbsolutePath());
									}
								}
							}
							// Saved only once every package was extracted, so a failed download
							// or unzip is tried again on the next launch.
							if (unzipped) {
								PreferencesFactory.setPreference(
										NileWelcomeActivity.this.getApplicationContext(),
										"OFFLINESETTING",
										Context.MODE_PRIVATE,
										"LASTUPDATETIME",
										System.currentTimeMillis());
							}
							NileWelcomeActivity.this.getUI();
						}
					};
					for (DownloadFile file : list) {
						unziper.addUnZipFile(new ZipFile(
								file.getFinalPath(), zipPath));
					}
					unziper.executeUnZip();
				}
			};
			// A single package is fetched from the configured URL plus PACKAGE_FILE and saved as
			// "package.zip".
			downloader.addDownloadFile(new DownloadFile(setting
					.getPackage_url() + KPFactory.PACKAGE_FILE, "package.zip"));
			downloader.executeDownload(progressHandler);
			progressDialog.show();

			// Returning true keeps startLoadData from calling getUI, since the unzip callback
			// calls it instead.
			started = true;
		}
		return started;
	}

	/**
	 * Shared by the package download and the UI load; it updates the dialog only if one exists and
	 * always returns true.
	 */
	private AsyncHttpDownloader.IAsyncProgressHandler progressHandler = new AsyncHttpDownloader.IAsyncProgressHandler() {

		@Override
		public boolean handleProgress(int current, int max) {

			if (progressDialog != null) {
				progressDialog.setMax(max);
				progressDialog.setProgress(current);
			}
			return true;
		}
	};

	protected void getUI() {
		// A dialog made by firstInitial is reused, so only the message changes.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("下載檔案");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog.show();
		}
		progressDialog.setMessage("更新介面中");
		final UILoader uiloader = new UILoader(setting, this) {

			@Override
			public void onComplete() {
				try {
					// If setBackground throws, saveLastUpdateTime is skipped, because it sits in
					// the same try block and the exception is swallowed.
					NileWelcomeActivity.this.setBackground(imageView, "welcome-bg.jpg");
					NileWelcomeActivity.this.saveLastUpdateTime(System.currentTimeMillis());
				} catch (IOException e) {
				}
				NileWelcomeActivity.this.saveSubIconColor(NileWelcomeActivity.this.setting.getSUBCOLOR());
				NileWelcomeActivity.this.saveTitleBarColor(NileWelcomeActivity.this.setting.getTITLEBARCOLOR());
				NileWelcomeActivity.this.delayNext();
				uiloaded = true;

				if (progressDialog != null) {
					progressDialog.cancel();
				}
			}
		};

		// The UI load starts only after the KP structure has loaded, in its onComplete, and is
		// passed the stored last update time.
		KPStructureLoader kploader = new KPStructureLoader(setting, this) {
			@Override
			public void onComplete() {
				uiloader.loadUI(NileWelcomeActivity.this.getLastUpdateTime(), progressHandler);
			}
		};
		kploader.loadKP();

	}

	protected void delayNext() {
		// A Handler made here posts to the calling thread's looper; every caller in this class
		// runs on the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeActivity();
			}
		}, waitingTime);
	}

	protected void findViews() {
		imageView = (ImageView) findViewById(R.id.welcome_image);
	}

	public void usingDefinedAnimation() {
		overridePendingTransition(R.anim.long_fade_in, R.anim.long_fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drawables are unbound after super.onDestroy, and then the view is released.
		unbindDrawables(imageView);
		imageView = null;
		System.gc();
	}

	public void onWelcomeImgClick() {
		changeActivity();
		clickHappened = true;
	}

	public void changeActivity() {
		// Skipped when a tap has already opened the index, so the delayed call does not start it
		// again.
		if (!clickHappened) {
			saveKPId(setting.getKpId());

			Intent intent;
			// isListingIndex chooses between the list index class and the plain index class.
			if (setting.isListingIndex()) {
				intent = new Intent(NileWelcomeActivity.this,
						setting.getIndex_list_class());
			} else {
				intent = new Intent(NileWelcomeActivity.this,
						setting.getIndex_class());
			}
			startActivity(intent);
			usingDefinedAnimation();
		}
	}
}
