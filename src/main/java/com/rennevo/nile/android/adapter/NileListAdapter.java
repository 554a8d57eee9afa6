/*
 * Binds a list of WeshareElement items to rows inflated from layout_id, showing each item's title
 * and, if enabled, its update time formatted as a date. getView inflates a row only when none is
 * recycled, then calls formatTableLayout and formatTextView. Both hooks return their input here
 * and let subclasses restyle rows. The constructor also reads the screen metrics and derives
 * pHeight, a row height scaled from a 640-pixel-wide design, for subclasses to use. The setters
 * change the layout, date pattern and date text, and take effect on the next getView.
 */
package com.rennevo.nile.android.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.rennevo.android.util.AppUtil;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.WeshareElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NileListAdapter extends BaseAdapter {
	protected boolean showUpdateDate = true;
	/**
	 * A format string with one %s for the date text. The constructor replaces it with a bracketed
	 * label on its own line.
	 */
	protected String updateFormatString = "";
	protected String dateFormat = "yyyy-MM-dd";
	protected int layout_id;
	protected boolean showText = true;
	protected Context mContext;   // Context
	protected List<WeshareElement> mBooks; // list items
	protected SimpleDateFormat sdf;
	protected int sWidth, sHeight;
	protected double width_ratio;
	protected int pHeight;

	public NileListAdapter(Context c, List<WeshareElement> books) {
		mContext = c;
		mBooks = books;
		// Built from the default pattern. setDateFormat rebuilds it, so a changed pattern takes
		// effect.
		sdf = new SimpleDateFormat(dateFormat);
		layout_id = R.layout.list_item;
		updateFormatString = "\n[更新日期] %s";
		
		DisplayMetrics metrics = AppUtil.getDisplayMetrics( c );
		sWidth = metrics.widthPixels;
		sHeight = metrics.heightPixels;
		// width_ratio scales a 640-pixel-wide design. On a 480-wide screen it is 0.75, so pHeight
		// becomes (int)(153 * 0.75) = 114.
		width_ratio = sWidth/640.0; //制作屏幕宽度与640的比率
		pHeight = (int) ( 153 * width_ratio );
		WeLog.iLog(sWidth+":"+sHeight+" : " + width_ratio );
	}
	
	public void setUpdateFormatString(String formatStr) {
		this.updateFormatString = formatStr;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
		// getView formats with sdf, not with the pattern string, so sdf must be rebuilt here.
		sdf = new SimpleDateFormat(dateFormat);
	}	
	
	public void setLayoutid(int layout_id) {
		this.layout_id = layout_id;
	}

	public void setShowUpdateDate(boolean showUpdateDate) {
		this.showUpdateDate = showUpdateDate;
	}

	public int getCount() {
		return mBooks.size();
	}

	public Object getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return mBooks.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public TextView formatTextView(TextView tv, TableLayout header, String title){	
		return tv;
	}
	
	public TableLayout formatTableLayout(TableLayout header, int position){
		return header;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflate = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflate.inflate(layout_id, null);
		}
		
		TableLayout header = (TableLayout) convertView
				.findViewById(R.id.listitem_tablelayout);
		// Runs for every row, new or recycled, and before the title is set, so position-based
		// styling is refreshed on reuse.
		formatTableLayout(header, position);

		// With showText false the title view is not touched at all, so a recycled row keeps its
		// old text.
		if (showText) {
			// Show the title
			TextView tv = (TextView) convertView
					.findViewById(R.id.listitem_title);
			tv.setText(mBooks.get(position).getTitle());
			// The text is set before the hook, so a hook that only styles keeps the title. A hook
			// may also rewrite the title, as BasicNewsListAdapter does with line breaks.
			formatTextView(tv, header, mBooks.get(position).getTitle());

			if (showUpdateDate) {
				// getTime is treated as seconds. The 1000L makes the product long arithmetic for
				// Date's milliseconds, and the date is appended after formatTextView so it follows
				// any title rewrite.
				String dateStr = String.format(updateFormatString, sdf
						.format(new Date(mBooks.get(position).getTime() * 1000L)));
				//Append the update date if necessary
				tv.append(dateStr);

			}
		}

		return convertView;
	}

	public boolean isShowText() {
		return showText;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}


}
