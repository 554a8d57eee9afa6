/*
 * Styles index-list rows. The table row inside each item gets a background that cycles through
 * drawables q1, q2 and so on by position, and the title is shown large and vertically centred in a
 * cell sized from the parent's screen-scaled width and height. The update date is turned off in
 * the constructor, so NileListAdapter.getView shows only the title. rClass is resolved once by
 * reflection and reused for each lookup.
 */
package com.rennevo.nile.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rennevo.android.util.AppUtil;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.WeshareElement;

import java.util.List;

public class NileIndexListAdapter extends NileListAdapter {


	protected int width = 320; //屏幕宽度
	protected int height = 480; //屏幕高度
	protected Class<?> rClass; // 资源文件类
	protected int res_count = 0; //资源个数
	
	/**
	 * 构造函数
	 * @param c
	 * @param book
	 * @param metrics displaymetrics
	 * @param res_count
	 */
	public NileIndexListAdapter(Context c, List<WeshareElement> book, DisplayMetrics metrics, int res_count) {
		super(c, book);
		this.res_count = res_count;
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
		
		this.setShowUpdateDate(false);
		
		// 自动找RID
		String className = ".R$drawable";
		try {
			// If the R.drawable class is not found, rClass stays null and formatTableLayout sets
			// no background when there is more than one resource.
			rClass = Class.forName(mContext.getPackageName() + className);
		} catch (ClassNotFoundException e1) {
			WeLog.eLog("can't find class : " + mContext.getPackageName() + className);
		}
	}

	@Override
	public TextView formatTextView(TextView tv, TableLayout header, String title) {
		int paddingLeft= 60, paddingTop=5, paddingRight=30, paddingBottom=5;
		tv.setTextSize(20);
		tv.setTextColor(Color.BLACK);
		// sWidth and pHeight come from NileListAdapter: the full screen width, and 153 pixels
		// scaled by width/640. That gives 153 on a 640-wide screen and 76 on a 320-wide one.
		tv.setLayoutParams(new TableRow.LayoutParams(sWidth, pHeight));
		tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		return tv;
	}

	@Override
	public TableLayout formatTableLayout(TableLayout header, int position) {
		// Expects the item layout to contain listitem_tablerow. The background goes on this row,
		// not on the table.
		TableRow row = (TableRow) header
		.findViewById(R.id.listitem_tablerow);
		
		// A single resource always uses q1 and skips the reflection lookup.
		if(res_count == 1 ){
			row.setBackgroundResource(R.drawable.q1);
		} else {
			// With res_count 4, position 9 gives (9 % 4) + 1 = 2, which picks q2. A res_count of 0
			// throws ArithmeticException.
			int back_index = (position % res_count) + 1; //背景资源序号
			String res_id_str = "q" + back_index; // 资源名
			
			// 找到资源
			if( rClass != null ){
				int back_id = AppUtil.findResourceIDByName(rClass, res_id_str);
				if( back_id > 0 ){
					row.setBackgroundResource(back_id);
				} else {
					WeLog.eLog("can't find res : "+ res_id_str);
				}
			}
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		return header;
	}

}
