/*
 * Gives each news-list row a background that cycles through drawables named list_1, list_2 and so
 * on by row position, and wraps long titles onto two lines. NileListAdapter.getView calls
 * formatTableLayout and then formatTextView for each row, so these overrides decide how a row
 * looks. The drawable class is found by reflection once in the constructor and kept in rClass for
 * each later lookup.
 */
package com.rennevo.nile.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TextView;

import com.rennevo.android.util.AppUtil;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.WeshareElement;

import java.util.List;

public class BasicNewsListAdapter extends NileListAdapter {

	protected int width = 320; //屏幕宽度
	protected int height = 480; //屏幕高度
	protected Class<?> rClass; // 资源文件类
	protected int res_count = 0; //资源个数
	
	/**
	 * 构造函数
	 * @param c
	 * @param book
	 * @param metrics display metrics
	 * @param backres_count
	 */
	public BasicNewsListAdapter(Context c, List<WeshareElement> book, DisplayMetrics metrics, int backres_count) {
		super(c, book);
		this.res_count = backres_count;
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
		
		// 自动找RID
		String className = ".R$drawable";
		try {
			// Loads the app's generated R.drawable class by name so drawables can be looked up by
			// string. If the class is missing, rClass stays null and the cycling backgrounds are
			// skipped.
			rClass = Class.forName(mContext.getPackageName() + className);
		} catch (ClassNotFoundException e1) {
			WeLog.eLog("can't find class : " + mContext.getPackageName() + className);
		}
	}

	@Override
	public TextView formatTextView(TextView tv, TableLayout header, String title) {
		tv.setPadding(40, 13, 0, 0);
		tv.setTextSize(16);
		tv.setTextColor(Color.BLACK);
		
		// Titles over 28 chars keep only their first 26 chars, split over two lines of 14 and 12
		// plus an ellipsis. Titles of 15 to 28 chars split after the 14th char, so a 20-char title
		// becomes 14 chars, a newline, then 6 chars. The top padding shrinks so two lines fit.
		if(title.length() > 28){
			title = title.substring(0, 14)+"\n"+title.substring(14, 26)+"...";
			tv.setPadding(40, 5, 0, 0);
		} else if (title.length() > 14){
			title = title.substring(0, 14)+"\n"+title.substring(14);
			tv.setPadding(40, 5, 0, 0);
		} 
		tv.setText(title);
		
		return tv;
	}

	@Override
	public TableLayout formatTableLayout(TableLayout header, int position) {
		header.setGravity(Gravity.CENTER_VERTICAL);
		if(res_count == 1 ){
			header.setBackgroundResource(R.drawable.list_1);
		} else {
			// With 3 resources, position 4 gives (4 % 3) + 1 = 2, so list_2 is used. A res_count
			// of 0 throws ArithmeticException here.
			int back_index = (position % res_count) + 1; //背景资源序号
			String res_id_str = "list_" + back_index; // 资源名
			
			// 找到资源
			if( rClass != null ){
				int back_id = AppUtil.findResourceIDByName(rClass, res_id_str);
				// A result of 0 or less counts as not found. The row then keeps whatever
				// background it had, which on a recycled view is the earlier row's background.
				if( back_id > 0 ){
					header.setBackgroundResource(back_id);
				} else {
					WeLog.eLog("can't find res : "+ res_id_str);
				}
			}
		}
		
		return header;
	}

}
