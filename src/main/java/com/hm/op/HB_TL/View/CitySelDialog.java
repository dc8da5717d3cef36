/*
 * Shows a dialog with the cities of a fixed array laid out in a grid and the current city as a
 * separate text. Tapping a grid cell or the current-city text passes that name to the caller's
 * CityItemClick. The same callback is also handed to the adapter.
 */
package com.hm.op.HB_TL.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.CityLableAdapter;

public class CitySelDialog extends Dialog implements View.OnClickListener {

	/**
	 * Labels given to the adapter; the grid click handler reads a name back by position through
	 * the adapter's getItem.
	 */
	private String[] cityNames = { "合肥市", "芜湖市", "蚌埠市", "淮南市", "马鞍山市", "淮北市", "铜陵市",
			"安庆市", "黄山市", "滁州市", "阜阳市", "宿州市", "六安市", "亳州市", "池州市", "宣城市" };

	private Context context;
	private MyGridView myGridView;
	private CityLableAdapter cityLableAdapter;
	private CityLableAdapter.CityItemClick lableItemClick;
	private String nowCity;
	private TextView txtNow;

	public CitySelDialog(Context context, String nowCity,
			CityLableAdapter.CityItemClick lableItemClick) {
		super(context, R.style.loadingDialogStyle);
		this.context = context;
		this.lableItemClick = lableItemClick;
		this.nowCity = nowCity;
	}

	private CitySelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sel_city);
		myGridView = (MyGridView) findViewById(R.id.my_grid);
		txtNow = (TextView) findViewById(R.id.txt_dingwei);
		txtNow.setText(nowCity);
		cityLableAdapter = new CityLableAdapter(context, cityNames,
				lableItemClick);
		myGridView.setAdapter(cityLableAdapter);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast requires the adapter's items to be Strings.
				String cityName = (String) parent.getAdapter().getItem(position);
				lableItemClick.itemClick(cityName);
			}
		});
		txtNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes nowCity exactly as given to the constructor, so the caller gets that name
				// even when it is not in the list.
				lableItemClick.itemClick(nowCity);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
