package com.rennevo.android.lib;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int about_cmms=0x7f020000;
        public static final int aboutus=0x7f020001;
        public static final int aboutusline=0x7f020002;
        public static final int aboutuslogo=0x7f020003;
        public static final int appicon=0x7f020004;
        public static final int back_btn=0x7f020005;
        public static final int cmms_logo=0x7f020006;
        public static final int home_icon=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int index_bg=0x7f020009;
        public static final int list_1=0x7f02000a;
        public static final int list_2=0x7f02000b;
        public static final int loading_01=0x7f02000c;
        public static final int loading_02=0x7f02000d;
        public static final int loading_03=0x7f02000e;
        public static final int loading_04=0x7f02000f;
        public static final int loading_05=0x7f020010;
        public static final int loading_06=0x7f020011;
        public static final int loading_07=0x7f020012;
        public static final int loading_08=0x7f020013;
        public static final int loading_animation=0x7f020014;
        public static final int mailus=0x7f020015;
        public static final int q1=0x7f020016;
        public static final int q2=0x7f020017;
        public static final int q3=0x7f020018;
        public static final int q4=0x7f020019;
        public static final int q5=0x7f02001a;
        public static final int q6=0x7f02001b;
        public static final int question=0x7f02001c;
        public static final int radius=0x7f02001d;
        public static final int sub_title_icon=0x7f02001e;
        public static final int submenu_background=0x7f02001f;
        public static final int update=0x7f020020;
        public static final int welcome_bg=0x7f020021;
    }
    public static final class string {
        public static final int about_us=0x7f050003;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int mail_us=0x7f050002;
        public static final int update=0x7f050004;
    }
    public static final class id {
        public static final int about_provider_logo=0x7f08000a;
        public static final int aboutus_address=0x7f080004;
        public static final int aboutus_contentprovidertitle=0x7f080000;
        public static final int aboutus_mail=0x7f08000c;
        public static final int aboutus_menu=0x7f08002d;
        public static final int aboutus_name=0x7f080002;
        public static final int aboutus_tel=0x7f080003;
        public static final int aboutus_versioninfo=0x7f080009;
        public static final int content_bannerView=0x7f080012;
        public static final int content_homeicon=0x7f080011;
        public static final int content_relativelayout=0x7f08000d;
        public static final int content_titleicon=0x7f08000f;
        public static final int content_titlerelativelayout=0x7f08000e;
        public static final int content_titletext=0x7f080010;
        public static final int content_webview=0x7f080013;
        public static final int imageView1=0x7f080001;
        public static final int imageView2=0x7f080005;
        public static final int index_grid_view=0x7f080021;
        public static final int index_relativelayout=0x7f08001f;
        public static final int indexbannerView=0x7f080020;
        public static final int infotext=0x7f08001e;
        public static final int list_bannerView=0x7f08002b;
        public static final int list_homeicon=0x7f08002a;
        public static final int list_listview=0x7f080022;
        public static final int list_relativelayout=0x7f080026;
        public static final int list_titleicon=0x7f080028;
        public static final int list_titlerelativelayout=0x7f080027;
        public static final int list_titletext=0x7f080029;
        public static final int listitem_tablelayout=0x7f080023;
        public static final int listitem_tablerow=0x7f080024;
        public static final int listitem_title=0x7f080025;
        public static final int mailus_menu=0x7f08002e;
        public static final int notify_content=0x7f080016;
        public static final int notify_icon=0x7f080014;
        public static final int notify_title=0x7f080015;
        public static final int scrollView1=0x7f08000b;
        public static final int submenu_bannerView=0x7f08001c;
        public static final int submenu_grid_view=0x7f08001d;
        public static final int submenu_homeicon=0x7f08001b;
        public static final int submenu_relativelayout=0x7f080017;
        public static final int submenu_titleicon=0x7f080019;
        public static final int submenu_titlerelativelayout=0x7f080018;
        public static final int submenu_titletext=0x7f08001a;
        public static final int submenuicon_linearlayout=0x7f08002f;
        public static final int submenuicon_textview=0x7f080030;
        public static final int team_address=0x7f080007;
        public static final int team_list=0x7f080008;
        public static final int team_tel=0x7f080006;
        public static final int update_menu=0x7f08002c;
        public static final int welcome_image=0x7f080032;
        public static final int welcome_main_layout=0x7f080031;
    }
    public static final class anim {
        public static final int long_fade_in=0x7f040000;
        public static final int long_fade_out=0x7f040001;
    }
    public static final class layout {
        public static final int aboutus_main=0x7f030000;
        public static final int aboutus_main_2=0x7f030001;
        public static final int aboutus_main_3=0x7f030002;
        public static final int aboutus_main_4=0x7f030003;
        public static final int aboutus_main_5=0x7f030004;
        public static final int content_main=0x7f030005;
        public static final int customer_notify=0x7f030006;
        public static final int gallary_main=0x7f030007;
        public static final int gallery_info_main=0x7f030008;
        public static final int gallery_zoom_main=0x7f030009;
        public static final int index_main=0x7f03000a;
        public static final int index_main_list=0x7f03000b;
        public static final int list_item=0x7f03000c;
        public static final int list_main=0x7f03000d;
        public static final int main=0x7f03000e;
        public static final int main_menu=0x7f03000f;
        public static final int main_menu2=0x7f030010;
        public static final int submenu_icon=0x7f030011;
        public static final int submenu_main=0x7f030012;
        public static final int welcome_main=0x7f030013;
    }
}
