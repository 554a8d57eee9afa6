/*
 * Holds the app-wide configuration that the shared framework reads through ISetting: which
 * activity classes to launch, the app icon, server URLs, database and notification settings, and
 * the texts for the mail and about-us screens. Every server URL is built during construction from
 * one private root address and the fixed content ID, so the URLs agree with each other. Most
 * values are plain fields behind getters. Some also have setters so a caller can change them after
 * construction. A setter changes only its own field and never rebuilds the others. NotifyService
 * reads the check URL, index class, icon and DB settings when it starts.
 */
package com.rennevo.nile.android.nightmarket.setting;

import com.rennevo.nile.android.nightmarket.AboutUsActivity;
import com.rennevo.nile.android.nightmarket.ContentActivity;
import com.rennevo.nile.android.nightmarket.GalleryActivity;
import com.rennevo.nile.android.nightmarket.IndexActivity;
import com.rennevo.nile.android.nightmarket.IndexListActivity;
import com.rennevo.nile.android.nightmarket.ListActivity;
import com.rennevo.nile.android.nightmarket.R;
import com.rennevo.nile.android.nightmarket.SubMenuActivity;
import com.rennevo.nile.android.nightmarket.service.NightmarketService;
import com.rennevo.nile.android.setting.DBSetting;
import com.rennevo.nile.android.setting.ISetting;
import com.rennevo.nile.android.setting.NotifySetting;

public class NightmarketSetting implements ISetting {
	
	/**
	 * NotifyService uses this as both the status-bar icon and the image inside the custom
	 * notification layout.
	 */
	protected int icon_resid = R.drawable.appicon;
	/**
	 * This is the activity that a tapped notification opens; NotifyService reads it on start.
	 */
	protected Class<?> index_class =  IndexActivity.class;
	protected Class<?> list_class =  ListActivity.class;
	protected Class<?> content_class = ContentActivity.class;
	protected Class<?> submenu_class = SubMenuActivity.class;
	protected Class<?> service_class = NightmarketService.class;
	protected Class<?> index_list_class = IndexListActivity.class;
	protected Class<?> gallery_class = GalleryActivity.class;
	
	protected String adpublisher_id = "YOUR_AD_PUBLISHER_ID";
	
	/**
	 * This is the root for every server URL below. Field initializers run in declaration order, so
	 * this field must stay above them or they would be built from null.
	 */
	private String base_url = "http://www.cms-host.example/cmms/";
	/**
	 * Static and final, so every instance and the static getMainKpId share this one ID, which is
	 * put into each per-content URL.
	 */
	public static final String MAIN_KP_ID = "5290";
	
	/**
	 * With the ID 5290 these paths end in wp-content/uploads/kp/5290/, and the structure path adds
	 * structure.xml. They are fixed once the object is built.
	 */
	protected String ui_url =base_url +"wp-content/uploads/kp/"+getMainKpId()+"/";
	protected String  struct_url  = base_url +"wp-content/uploads/kp/"+getMainKpId()+"/structure.xml";
	protected String  package_url=base_url +"wp-content/uploads/kp/"+getMainKpId()+"/";
	
	/**
	 * NotifyService polls this URL. The Notify and Viewer endpoints carry the content ID, while
	 * the Post and Kp endpoints end in a slash so the caller can append to them.
	 */
	protected String notify_checkurl =  base_url +"rest/rest.php/Notify/" + getMainKpId();
	protected String ui_setting_url = base_url +"rest/rest.php/Viewer/"+ getMainKpId()+"/"; 
	protected String post_url =  base_url +"rest/rest.php/Post/";
	protected String kp_url = base_url +"rest/rest.php/Kp/"; 
	
	/**
	 * getDBSetting and getDbSetting both return this same object; NotifyService takes the database
	 * name and version from it.
	 */
	protected DBSetting dbSetting = new DBSetting();
	/**
	 * NotifyService calls isLogToDB on this to decide whether to open a NotifyDB.
	 */
	protected NotifySetting notifySetting = new NotifySetting();
	protected boolean indexUseAllList = true;
	protected boolean listingIndex = false;
	protected boolean indexShowTitle = true;
	
	protected boolean subMenuUseDefaultIcon = false;
	protected String subMenuTextColor = "#000000";
	protected String subMenuIconLayer = "all";
	
	protected boolean enablePicasa = false;
	protected String picasaTitle = "照片集";
	protected String picasaAccount = "YOUR_PICASA_ACCOUNT";
	protected String picasaPasswd = "YOUR_PICASA_PASSWORD";
	

	protected boolean showMailUs = false;
	
	protected String mail_recipients = "service@company.example" ;
	protected String mail_subject = "我要提問";
	
	protected int about_us_layout = 5;
	
	
	protected String provider_name = "單位名稱：範例公司";
	protected String provider_tel = "聯絡電話：00-00000000";
	protected String provider_address = "聯絡地址：範例市範例路1號";
	protected String provider_mail = "聯絡信箱：service@company.example";
	
	public String getKp_url() {
		return kp_url;
	}

	public int getIcon_resid() {
		return icon_resid;
	}

	public void setIcon_resid(int icon_resid) {
		this.icon_resid = icon_resid;
	}

	
	
	public String getAdpublisher_id() {
		return adpublisher_id;
	}

	public void setAdpublisher_id(String adpublisher_id) {
		this.adpublisher_id = adpublisher_id;
	}

	public Class<?> getIndex_class() {
		return index_class;
	}

	public void setIndex_class(Class<?> index_class) {
		this.index_class = index_class;
	}

	public String getNotify_checkurl() {
		return notify_checkurl;
	}

	/**
	 * Replaces only this URL; ui_url and the other derived URLs keep the values built at
	 * construction.
	 */
	public void setNotify_checkurl(String notify_checkurl) {
		this.notify_checkurl = notify_checkurl;
	}

	public String getUi_url() {
		return ui_url;
	}

	public void setUi_url(String ui_url) {
		this.ui_url = ui_url;
	}


	/**
	 * Always returns the static class ID, so an instance cannot hold a different one.
	 */
	public String getKpId() {
		return getMainKpId();
	}
	
	
	
	/** 
	 * 設定子畫面背景顏色
	 */

	public int SUBCOLOR = 0;
	
	/**
	 * 設定頂部bar的顏色
	 */
	public int TITLEBARCOLOR = 0;
	
	public int getSUBCOLOR() {
		return SUBCOLOR;
	}

	public void setSUBCOLOR(int sUBCOLOR) {
		SUBCOLOR = sUBCOLOR;
	}

	public int getTITLEBARCOLOR() {
		return TITLEBARCOLOR;
	}

	public void setTITLEBARCOLOR(int tITLEBARCOLOR) {
		TITLEBARCOLOR = tITLEBARCOLOR;
	}

	public String getUi_setting_url() {
		return ui_setting_url;
	}

	public String getStruct_url() {
		return struct_url;
	}

	public String getPackage_url() {
		return package_url;
	}

	public String getPost_url() {
		return post_url;
	}

	/**
	 * Returns the class constant directly rather than a field, so unlike the other activity
	 * classes a subclass has no field it can reassign.
	 */
	public Class<?> getAboutus_class() {
		return AboutUsActivity.class;
	}


	public Class<?> getList_class() {
		return list_class;
	}

	public Class<?> getContent_class() {
		return content_class;
	}

	public Class<?> getSubmenu_class() {
		return submenu_class;
	}

	/**
	 * Static and reading only a constant, so the field initializers above can call it while later
	 * fields are still unset.
	 */
	public static String getMainKpId() {
		return MAIN_KP_ID;
	}


	public Class<?> getService_class() {
		return service_class;
	}

	public DBSetting getDBSetting() {
		return dbSetting;
	}

	public NotifySetting getNotifySetting() {
		return notifySetting;
	}

	public boolean isShowMailUs() {
		return showMailUs;
	}

	public void setShowMailUs(boolean showMailUs) {
		this.showMailUs = showMailUs;
	}

	public String getMail_recipients() {
		return mail_recipients;
	}

	public void setMail_recipients(String mail_recipients) {
		this.mail_recipients = mail_recipients;
	}

	public String getMail_subject() {
		return mail_subject;
	}

	public void setMail_subject(String mail_subject) {
		this.mail_subject = mail_subject;
	}

	public String getProvider_name() {
		return provider_name;
	}

	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}

	public String getProvider_tel() {
		return provider_tel;
	}

	public void setProvider_tel(String provider_tel) {
		this.provider_tel = provider_tel;
	}

	public String getProvider_address() {
		return provider_address;
	}

	public void setProvider_address(String provider_address) {
		this.provider_address = provider_address;
	}

	public String getProvider_mail() {
		return provider_mail;
	}

	public void setProvider_mail(String provider_mail) {
		this.provider_mail = provider_mail;
	}

	public int getAbout_us_layout() {
		return about_us_layout;
	}

	public void setAbout_us_layout(int about_us_layout) {
		this.about_us_layout = about_us_layout;
	}

	public boolean isIndexUseAllList() {
		return indexUseAllList;
	}

	public void setIndexUseAllList(boolean indexUseAllList) {
		this.indexUseAllList = indexUseAllList;
	}

	public boolean isSubMenuUseDefaultIcon() {
		return subMenuUseDefaultIcon;
	}

	public void setSubMenuUseDefaultIcon(boolean subMenuUseDefaultIcon) {
		this.subMenuUseDefaultIcon = subMenuUseDefaultIcon;
	}

	
	public String getSubMenuIconLayer() {
		return subMenuIconLayer;
	}

	public void setSubMenuIconLayer(String subMenuIconLayer) {
		this.subMenuIconLayer = subMenuIconLayer;
	}

	public boolean isListingIndex() {
		return listingIndex;
	}

	public void setListingIndex(boolean listingIndex) {
		this.listingIndex = listingIndex;
	}

	public Class<?> getIndex_list_class() {
		return index_list_class;
	}

	public void setIndex_list_class(Class<?> index_list_class) {
		this.index_list_class = index_list_class;
	}

	public boolean isEnablePicasa() {
		return enablePicasa;
	}

	public String getPicasaTitle() {
		return picasaTitle;
	}

	public String getPicasaAccount() {
		return picasaAccount;
	}

	public String getPicasaPasswd() {
		return picasaPasswd;
	}

	public Class<?> getGallery_class() {
		return gallery_class;
	}

	public String getBase_url() {
		return base_url;
	}

	/**
	 * Returns the same dbSetting object as getDBSetting, so either name gives the same settings.
	 */
	public DBSetting getDbSetting() {
		return dbSetting;
	}

	public boolean isIndexShowTitle() {
		return indexShowTitle;
	}

	public String getSubMenuTextColor() {
		return subMenuTextColor;
	}

	
	

}
