/*
 * Renders air readings in the list's own order as numbered rows, each showing a name, the raw
 * value of the selected pollutant and a background coloured by that value's level. The pollutant
 * index mySel starts at 0 and is changed through freshData, which redraws the rows. The adapter
 * never reorders the list, so the rank numbers match a ranking only if the caller has sorted the
 * list for that pollutant.
 */
package com.hm.op.HB_TL.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import java.util.List;

public class PX_ListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes the caller makes to the list show after the next
	 * notifyDataSetChanged.
	 */
	private List<AirInfo> monitoringPointInfors;
	/**
	 * Pollutant index read by getView; 0 selects AQI.
	 */
	private int mySel=0;
	public PX_ListAdapter(Context context, List<AirInfo> monitoringPointInfors){
		mySel=0;
		inflater = LayoutInflater.from(context);
		this.monitoringPointInfors=monitoringPointInfors;
	}
	@Override
	public int getCount() {
		return monitoringPointInfors.size();
	}

	@Override
	public AirInfo getItem(int position) {
		return monitoringPointInfors.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 刷新排序数据
	 * @param mySel 0 AQI，1 PM2.5,2 PM10，3 O3，4 NO2 ，5 SO2 ，6 CO
	 */
	public void freshData(int mySel){
		// Storing the index and notifying makes the list rebind every visible row with the new
		// field and colour; the items themselves are left untouched.
		this.mySel=mySel;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AirInfo info = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.px_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.value = (TextView) convertView.findViewById(R.id.txt_value);
			holder.ps= (TextView) convertView.findViewById(R.id.txt_i);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rank is the position plus one, so the third row shows 3.
		holder.ps.setText(""+(position+1));
		if (info != null) {
			holder.name.setText(StringUtils.removeAnyTypeStr(info.Name));
			// Starts at -1 so that an index outside 0–6 falls to the default background.
			int level=-1;
			switch (mySel){
				case 0:
					// The text is the raw string, while the level comes from its integer
					// conversion; each case passes its own index as the metric type, matching
					// mySel.
					holder.value.setText(info.AQI);
					level=ToolsUtils.getJBby(StringUtils.removeNullToInt(info.AQI), 0, 0);

					break;
				case 1:
					holder.value.setText(info.PM25);
					level=ToolsUtils.getJBby(StringUtils.removeNullToInt(info.PM25), 0, 1);

					break;
				case 2:
					holder.value.setText(info.PM10);
					level=ToolsUtils.getJBby(StringUtils.removeNullToInt(info.PM10), 0, 2);

					break;
				case 3:
					holder.value.setText(info.O3);
					level=ToolsUtils.getJBby(StringUtils.removeNullToInt(info.O3), 0, 3);

					break;
				case 4:
					holder.value.setText(info.NO2);
					level=ToolsUtils.getJBby(StringUtils.removeNullToInt(info.NO2), 0, 4);

					break;
				case 5:
					holder.value.setText(info.SO2);
					level=ToolsUtils.getJBby(StringUtils.removeNullToInt(info.SO2), 0, 5);

					break;
				case 6:
					holder.value.setText(info.CO);
					level=ToolsUtils.getJBby(StringUtils.removeNullToInt(info.CO), 0, 6);

					break;

			}
			// Levels 1–7 map to coloured backgrounds, and every branch sets one, so a recycled row
			// loses its previous colour.
			switch (level){
				case 1:
					holder.value.setBackgroundResource(R.drawable.bg_one);
					break;
				case 2:
					holder.value.setBackgroundResource(R.drawable.bg_two);
					break;
				case 3:
					holder.value.setBackgroundResource(R.drawable.bg_three);
					break;
				case 4:
					holder.value.setBackgroundResource(R.drawable.bg_four);
					break;
				case 5:
					holder.value.setBackgroundResource(R.drawable.bg_five);
					break;
				case 6:
					holder.value.setBackgroundResource(R.drawable.bg_six);
					break;
				case 7:
					holder.value.setBackgroundResource(R.drawable.txt_bg_seven);
					break;

				default:
					holder.value.setBackgroundResource(R.drawable.bg_null);
					break;
			}

		}
		return convertView;
	}

	class ViewHolder {
		public TextView name,value,ps;
	}

}
