/*
 * Lays out a grid of square photo tiles, each a quarter of screenSize[0] wide, showing attached
 * images with a delete badge, plus an add tile for items whose type is -1. Images load through
 * xUtils with fixed rounded, centre-cropped options; type 1 paths are bound as given, while other
 * paths are turned into file URIs. Taps go to the PhoneItemClick: the add tile calls phoneAdd and
 * a badge calls phoneDel with the row position. Positions at or beyond maxNum keep their cell but
 * hide the image.
 */
package com.hm.op.HB_TL.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.FileInfo;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.Image.RoundedCornerImageView;

import java.io.File;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PhoneGridViewAdapter extends BaseAdapter {
	
	public interface PhoneItemClick {
		public void phoneAdd();
		
		/**
		 * Receives the adapter position of the tile whose badge was tapped, which indexes the list
		 * passed in.
		 */
		public void phoneDel( int position );
	}
	
	private List<FileInfo> list;
	private LayoutInflater inflater;
	/** 图片显示的最大张数 */
	private int maxNum;
	private int[]          screenSize;
	private int            itemWidth;
	private Context        context;
	private ImageOptions   imageOptions;
	private PhoneItemClick phoneItemClick;
	
	public PhoneGridViewAdapter( Context context, List<FileInfo> list, PhoneItemClick phoneItemClick, int maxNum ) {
		inflater = LayoutInflater.from( context );
		this.list = list;
		this.maxNum = maxNum;
		screenSize = ToolsUtils.getScreenSize( context );
		// Integer division, so 1080 becomes a 270-pixel tile; getView applies this value to both
		// width and height.
		itemWidth = screenSize[0] / 4;
		
		this.context = context;
		// One options object is shared by every tile: images decode at 70dp square, get 10dp
		// corners, and show the same picture while loading and on failure.
		imageOptions = new ImageOptions.Builder().setSize( DensityUtil.dip2px( 70 ), DensityUtil.dip2px( 70 ) )
				.setRadius( DensityUtil.dip2px( 10 ) ).setImageScaleType( ImageView.ScaleType.CENTER_CROP )
				.setLoadingDrawableId( R.drawable.ic_att_picture )
				.setFailureDrawableId( R.drawable.ic_att_picture ).build();
		this.phoneItemClick = phoneItemClick;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public FileInfo getItem( int position ) {
		return list.get( position );
	}
	
	@Override
	public long getItemId( int position ) {
		return position;
	}
	
	@Override
	public View getView( final int position, View convertView, ViewGroup parent ) {
		Holder holder = null;
		if ( convertView == null ) {
			holder = new Holder();
			convertView = inflater.inflate( R.layout.phone_item, parent, false );
			
			holder.layout = (RelativeLayout) ToolsUtils.getAdapterView( convertView, R.id.rl_p );
			holder.imgPhone = (RoundedCornerImageView) ToolsUtils.getAdapterView( convertView, R.id.img_phone );
			holder.imgPhoneDel = (ImageView) ToolsUtils.getAdapterView( convertView, R.id.img_phone_del );
			// Sized only when the row is first inflated, because recycled rows already carry the
			// size.
			holder.layout.getLayoutParams().width = itemWidth;
			holder.layout.getLayoutParams().height = itemWidth;
			convertView.setTag( holder );
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final FileInfo fileInfo = getItem( position );
		
		if ( fileInfo.type == -1 ) {
			// Clearing the bitmap matters on a recycled tile that showed a photo; otherwise the
			// old photo would be drawn over the add background.
			holder.imgPhone.setImageBitmap( null );
			holder.imgPhone.setBackgroundResource( R.drawable.phone_add );
			holder.imgPhoneDel.setVisibility( View.GONE );
			holder.imgPhone.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					phoneItemClick.phoneAdd();
				}
			} );
		} else {
			// Removes the add background that a recycled add tile may still carry.
			holder.imgPhone.setBackground( null );
			if ( fileInfo.type == 1 ) {   // 网络图片
				holder.imgPhoneDel.setVisibility( View.VISIBLE );
				x.image().bind( holder.imgPhone, fileInfo.filePath, imageOptions );
				holder.imgPhoneDel.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						phoneItemClick.phoneDel( position );
					}
				} );
			} else {  //本地图片
				// A local path becomes a file URI string so that the same bind call can load it.
				File file = new File( fileInfo.filePath );
				holder.imgPhoneDel.setVisibility( View.VISIBLE );
				x.image().bind( holder.imgPhone, file.toURI().toString(), imageOptions );
				holder.imgPhoneDel.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						phoneItemClick.phoneDel( position );
					}
				} );
			}
			// Replaces any phoneAdd listener left by a recycled add tile, so tapping a photo does
			// nothing.
			holder.imgPhone.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
				}
			} );
		}
		
		// With maxNum 3 and four items, position 3 hides its image while its cell stays in the
		// grid.
		if ( position >= maxNum ) {
			holder.imgPhone.setVisibility( View.GONE );
		} else {
			holder.imgPhone.setVisibility( View.VISIBLE );
		}
		
		
		return convertView;
	}
	
	
	private static class Holder {
		public RoundedCornerImageView imgPhone;
		public ImageView imgPhoneDel;
		public RelativeLayout layout;
	}
}
