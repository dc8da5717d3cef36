/*
 * Shows labels as tappable text chips, styled by each label's status, and reports a tap on a chip
 * to the LableItemClick passed to the constructor.
 */
package com.hm.op.HB_TL.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.LableInfo;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import java.util.List;

/**
 * @描述 标签
 */
public class LableAdapter extends BaseAdapter {
	private List<LableInfo> lableInfos;
	/**
	 * Called from each chip's click listener with that row's label.
	 */
	private LableItemClick  lableItemClick;
	public interface LableItemClick {
		public void itemClick(LableInfo lableInfo);
	}
	public LableAdapter(Context context, List<LableInfo> infos,LableItemClick  click) {
		lableInfos = infos;
		this.lableItemClick=click;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return lableInfos.size();
	}
	
	@Override
	public LableInfo getItem(int position) {
		return lableInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private LayoutInflater inflater;
	
	@Override
	public View getView ( final int position, View convertView , ViewGroup parent) {
		final LableInfo info = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent without attaching lets the item layout's own layout
			// parameters apply.
			convertView = inflater.inflate(R.layout.lable_item, parent, false);
			holder.name = (TextView) ToolsUtils.getAdapterView(convertView, R.id.txt_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(info!=null) {
			holder.name.setText(StringUtils.removeAnyTypeStr(info.Name));
			// Status 1 gets white text on the yj_y background; any other status gets dark text on
			// yj_n. Both branches set both values, so a recycled chip never keeps the other style.
			if(info.status==1){
				holder.name.setTextColor(Color.parseColor("#ffffff"));
				holder.name.setBackgroundResource(R.drawable.yj_y);
			}else{
				holder.name.setTextColor(Color.parseColor("#1c1c1c"));
				holder.name.setBackgroundResource(R.drawable.yj_n);
			}
			// The listener is set on every bind and captures this row's info, so a recycled chip
			// reports its current label rather than the one it was created for.
			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					lableItemClick.itemClick(info);
				}
			});
		}
		
		return convertView;
	}
	
	class ViewHolder {
		public TextView name;
	}
}
