/*
 * Default ISetting: protected fields hold the Nile activity classes, NotifyService, the app icon,
 * server URLs and zero colors, so a subclass can override them or call the setters that do store
 * values. Many interface methods are fixed in code rather than stored. The mail, provider, layout,
 * flag and Picasa getters return null, false, 0 or an empty string, and their setters do nothing,
 * so a value passed to them is not read back. Each instance creates its own DBSetting and
 * NotifySetting.
 */
package com.rennevo.nile.android.setting;

import com.rennevo.nile.android.R;
import com.rennevo.nile.android.activity.NileAboutUsActivity;
import com.rennevo.nile.android.activity.NileContentActivity;
import com.rennevo.nile.android.activity.NileIndexActivity;
import com.rennevo.nile.android.activity.NileIndexListActivity;
import com.rennevo.nile.android.activity.NileListActivity;
import com.rennevo.nile.android.activity.NileSubIndexActivity;
import com.rennevo.nile.android.notification.NotifyService;

/**
 * 控制App如何運作與呈現的物件
 *
 */
public class WeshareSetting implements ISetting {

	/**
	 * Colors start at 0 until setSUBCOLOR or setTITLEBARCOLOR stores another value.
	 */
	protected int SUBCOLOR = 0;

	protected int TITLEBARCOLOR = 0;

	protected int icon_resid = R.drawable.icon;

	protected Class<?> index_class = NileIndexActivity.class;

	protected Class<?> aboutus_class = NileAboutUsActivity.class;

	protected Class<?> list_class = NileListActivity.class;

	protected Class<?> content_class = NileContentActivity.class;

	protected Class<?> submenu_class = NileSubIndexActivity.class;

	protected Class<?> service_class = NotifyService.class;

	protected Class<?> index_list_class = NileIndexListActivity.class;

	protected String adpublisher_id = "YOUR_ADMOB_PUBLISHER_ID";

	/**
	 * Of the URLs here, only notify_checkurl, ui_url and ui_setting_url have setters; the rest are
	 * fixed strings.
	 */
	protected String notify_checkurl = "http://office.cms-host.example/weshare-new/rest/rest.php/Kp/notify";

	protected String ui_url = "http://office.cms-host.example/weshare-new/wp-content/uploads/";

	protected String ui_setting_url = "http://office.cms-host.example/nile/rest/rest.php/Viewer/9552/";

	/**
	 * The structure.xml and text.zip URLs share one upload path, so changing that path means
	 * editing both.
	 */
	protected String struct_url = "http://office.cms-host.example/nile/wp-content/uploads/kp/9552/structure.xml";

	protected String package_url = "http://office.cms-host.example/nile/wp-content/uploads/kp/9552/text.zip";

	protected String post_url = "http://office.cms-host.example/nile/rest/rest.php/Post/";

	protected String kp_url = "http://office.cms-host.example/nile/rest/rest.php/Kp/";

	/**
	 * getDBSetting hands out this same object, so changes made through it stay in this setting.
	 */
	protected DBSetting dbSetting = new DBSetting();

	protected NotifySetting notifySetting = new NotifySetting();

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
	 * No stored value: always null.
	 */
	public String getKpId() {
		return null;
	}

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

	public void setUi_setting_url(String ui_setting_url) {
		this.ui_setting_url = ui_setting_url;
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

	public Class<?> getAboutus_class() {
		return aboutus_class;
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

	public Class<?> getService_class() {
		return service_class;
	}

	public String getKp_url() {
		return kp_url;
	}

	public DBSetting getDBSetting() {
		return dbSetting;
	}

	public NotifySetting getNotifySetting() {
		return notifySetting;
	}

	public boolean isShowMailUs() {

		return false;
	}

	/**
	 * Stores nothing, so isShowMailUs keeps returning false whatever is passed; the mail and
	 * provider setters below behave the same way.
	 */
	public void setShowMailUs(boolean isShowMailUs) {

	}

	public String getMail_recipients() {

		return null;
	}

	public void setMail_recipients(String mail_recipients) {

	}

	public String getMail_subject() {

		return null;
	}

	public void setMail_subject(String mail_subject) {

	}

	public String getProvider_name() {

		return null;
	}

	public void setProvider_name(String provider_name) {

	}

	public String getProvider_tel() {

		return null;
	}

	public void setProvider_tel(String provider_tel) {

	}

	public String getProvider_address() {

		return null;
	}

	public void setProvider_address(String provider_address) {

	}

	public String getProvider_mail() {

		return null;
	}

	public void setProvider_mail(String provider_mail) {

	}

	/**
	 * Returns 0 rather than a layout resource id, and its setter stores nothing.
	 */
	public int getAbout_us_layout() {

		return 0;
	}

	public void setAbout_us_layout(int about_us_layout) {

	}

	public boolean isIndexUseAllList() {

		return false;
	}

	public void setIndexUseAllList(boolean indexUseAllList) {

	}

	public boolean isSubMenuUseDefaultIcon() {

		return false;
	}

	public void setSubMenuUseDefaultIcon(boolean subMenuUseDefaultIcon) {

	}

	public String getSubMenuIconLayer() {

		return null;
	}

	public void setSubMenuIconLayer(String subMenuIconLayer) {

	}

	public boolean isListingIndex() {

		return false;
	}

	public void setListingIndex(boolean listingIndex) {

	}

	public Class<?> getIndex_list_class() {
		return index_list_class;
	}

	/**
	 * Setter outside ISetting, usable only through this class's type.
	 */
	public void setIndex_list_class(Class<?> index_list_class) {
		this.index_list_class = index_list_class;
	}

	/**
	 * Picasa stays off here; the account and password getters below return null and the title is
	 * an empty string.
	 */
	@Override
	public boolean isEnablePicasa() {

		return false;
	}

	@Override
	public String getPicasaTitle() {
		return "";
	}

	@Override
	public String getPicasaAccount() {

		return null;
	}

	@Override
	public String getPicasaPasswd() {

		return null;
	}

	@Override
	public Class<?> getGallery_class() {

		return null;
	}

	@Override
	public String getBase_url() {

		return null;
	}

	/**
	 * Unlike getDBSetting, which returns the dbSetting field, this variant returns null.
	 */
	@Override
	public DBSetting getDbSetting() {

		return null;
	}

	@Override
	public boolean isIndexShowTitle() {

		return false;
	}

	/**
	 * Fixed black as a hex color string; the interface has no setter for it.
	 */
	public String getSubMenuTextColor() {
		return "#000000";
	}

}
