package com.rennevo.nile.android.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevo.nile.android.R;

public class NileAboutUsActivity extends BannerActivity{
	protected TextView field_1;
	protected TextView field_2;
	protected TextView field_3;
	protected TextView field_4;
	protected TextView contentTitleText;
	protected TextView version_info;


	protected TextView team_tel;
	protected TextView team_address;
	protected TextView team_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setLayout();
		this.findViews();
		this.setContent();
	}
	
	/**
	 * Must run before findViews, because views can only be found after setContentView. Layouts 4
	 * and the default also fill the team views. Layout 5 does not, so the team fields stay null.
	 */
	protected void setLayout(){
		if (this.setting.getAbout_us_layout() == 4) {
			this.setContentView(R.layout.aboutus_main_4);
			this.findTeamView();
			this.setTeamInfo();
		}else if(this.setting.getAbout_us_layout() == 5) {
			this.setContentView(R.layout.aboutus_main_5);
		}else {
			this.setContentView(R.layout.aboutus_main);
			this.findTeamView();
			this.setTeamInfo();
		}
	}
	
	
	protected void setContent(){
		//Provider Title or Team Title
		this.contentTitleText.setText("關於我們");
		this.setTextView(this.field_1, this.setting.getProvider_name());
		this.setTextView(this.field_2, this.setting.getProvider_tel());
		this.setTextView(this.field_3, this.setting.getProvider_address());
		this.setTextView(this.field_4, this.setting.getProvider_mail());
		this.version_info.setText("版本資訊："+ this.getVersionName()+"版");
	}
	
	private void findTeamView() {
		this.team_tel = (TextView)this.findViewById(R.id.team_tel);
		this.team_address = (TextView)this.findViewById(R.id.team_address);
		this.team_list = (TextView)this.findViewById(R.id.team_list);
	}
	
	private void setTeamInfo() {
		this.team_tel.setText("聯絡電話：+886-2-0000-0000");
		this.team_address.setText("00000範例市範例區\n範例路1號");
		this.team_list.setText("成員一、成員二、成員三、\n成員四、成員五、成員六");
	}
	/**
	 * A null view is skipped. A null or empty value shrinks the view to zero size with no margins
	 * instead of showing blank text.
	 */
	private void setTextView(TextView textView,String value) {
		if (textView != null) {
			if (value != null && value.length() >0) {
				textView.setText(value);
			}else {
				// collapse the view when there is no value to show
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,0);
				param.setMargins(0, 0, 0, 0);
				textView.setLayoutParams(param);
			}
		}
	}	
	protected void findViews(){
		this.contentTitleText = (TextView)this.findViewById(R.id.aboutus_contentprovidertitle);
		try {
			// A failed cast is caught and leaves the field null, which setTextView then skips.
			this.field_1 = (TextView)this.findViewById(R.id.aboutus_name);
		} catch (Exception e) {
			//field_1 is skipped when the view cannot be found or cast.
		}
		
		try {
			this.field_2 = (TextView)this.findViewById(R.id.aboutus_tel);
		} catch (Exception e) {
			//field_2 is skipped when the view cannot be found or cast.
		}
		
		try {
			this.field_3 = (TextView)this.findViewById(R.id.aboutus_address);
		} catch (Exception e) {
			//field_3 is skipped when the view cannot be found or cast.
		}
		
		try {
			this.field_4 = (TextView)this.findViewById(R.id.aboutus_mail);
		} catch (Exception e) {
			//field_4 is skipped when the view cannot be found or cast.
		}
		this.version_info = (TextView)this.findViewById(R.id.aboutus_versioninfo);
		
	}
}
