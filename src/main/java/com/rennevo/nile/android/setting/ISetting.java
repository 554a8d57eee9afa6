/*
 * Interface an app configuration must provide: which activity and service classes to launch,
 * server URLs, colors, ad, mail and provider texts, index and submenu flags, Picasa account data,
 * and nested database and notification settings. Some values are read-only through it because they
 * have a getter but no setter, such as the URLs and the Picasa fields.
 */
package com.rennevo.nile.android.setting;

/**
 * 控制App如何運作與呈現的物件
 *
 */
public interface ISetting {

	/**
	 * Android drawable resource id for the app icon.
	 */
	public int getIcon_resid();

	public void setIcon_resid(int icon_resid);

	public String getAdpublisher_id();

	public void setAdpublisher_id(String adpublisher_id);

	public String getUi_url();

	public String getKpId();

	public int getSUBCOLOR();

	public void setSUBCOLOR(int sUBCOLOR);

	public int getTITLEBARCOLOR();

	public void setTITLEBARCOLOR(int tITLEBARCOLOR);

	public String getUi_setting_url();

	public String getStruct_url();

	public String getPackage_url();

	public String getPost_url();

	/** about us activity */
	public Class<?> getAboutus_class();

	/** list activity */
	public Class<?> getList_class();

	/** content activity */
	public Class<?> getContent_class();

	public Class<?> getSubmenu_class();

	public Class<?> getIndex_class();

	public Class<?> getService_class();

	public Class<?> getIndex_list_class();

	public String getKp_url();

	/**
	 * The only activity class this interface lets callers replace.
	 */
	public void setIndex_class(Class<?> index_class);

	public String getNotify_checkurl();

	public void setNotify_checkurl(String notify_checkurl);

	//db setting wrapper
	public DBSetting getDBSetting();

	//notify setting wrapper
	public NotifySetting getNotifySetting();

	public boolean isShowMailUs();

	public void setShowMailUs(boolean isShowMailUs);

	//mail
	public String getMail_recipients();

	public void setMail_recipients(String mail_recipients);

	public String getMail_subject();

	public void setMail_subject(String mail_subject);

	//provider
	public String getProvider_name();

	public void setProvider_name(String provider_name);

	public String getProvider_tel();

	public void setProvider_tel(String provider_tel);

	public String getProvider_address();

	public void setProvider_address(String provider_address);

	public String getProvider_mail();

	public void setProvider_mail(String provider_mail);

	public int getAbout_us_layout();

	public void setAbout_us_layout(int about_us_layout);

	public boolean isIndexUseAllList();

	public void setIndexUseAllList(boolean indexUseAllList);

	public boolean isSubMenuUseDefaultIcon();

	public void setSubMenuUseDefaultIcon(boolean subMenuUseDefaultIcon);

	public String getSubMenuIconLayer();

	public void setSubMenuIconLayer(String subMenuIconLayer);

	/**
	 * Returned as a color string; WeshareSetting gives #000000.
	 */
	public String getSubMenuTextColor();

	public boolean isListingIndex();

	public void setListingIndex(boolean listingIndex);

	//picasa
	public boolean isEnablePicasa();

	/**
	 * WeshareSetting gives an empty string here, not null, unlike the account and password
	 * getters.
	 */
	public String getPicasaTitle();

	public String getPicasaAccount();

	public String getPicasaPasswd();

	public Class<?> getGallery_class();

	public String getBase_url();

	/**
	 * Kept apart from getDBSetting: WeshareSetting returns its DBSetting object from that method
	 * but null from this one.
	 */
	public DBSetting getDbSetting();

	public boolean isIndexShowTitle();

}
