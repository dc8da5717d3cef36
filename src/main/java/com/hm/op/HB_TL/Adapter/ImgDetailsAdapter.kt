/*
 * Shows a list of KtFileInfo items as image cells, binding each item's path into a reused row with
 * an ImageView and a ProgressBar. The row size comes from the screen width: a quarter of it, less
 * 30 pixels, with a height 1.5 times that. getView sets this size on every row. A per-bind
 * CustomBitmapLoadCallBack drives the row's bar and hides it on success, cancel or error. Unlike
 * the options for MyBusiness12369 cells, these image options set no decode size, and they show
 * ic_att_picture both while loading and on failure.
 */
package com.hm.op.HB_TL.Adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar

import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Bean.KtFileInfo
import com.hm.op.HB_TL.Utils.ToolsUtils

import org.xutils.common.Callback
import org.xutils.common.util.DensityUtil
import org.xutils.image.ImageOptions
import org.xutils.view.annotation.ViewInject
import org.xutils.x

class ImgDetailsAdapter(private val context: Context, imgPathss: List<KtFileInfo>) : BaseAdapter() {

    /**
     * Held by reference, so positions index the caller's list directly.
     */
    private val imgPaths: List<KtFileInfo> = imgPathss
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val aspectRatio = 1.5
    private var screenSize: IntArray = ToolsUtils.getScreenSize(context)
    // 计算每个Item宽高
    private var itemWidth = (screenSize[0] - 30) / 4

    /**
     * Shared by every bind. No setSize call is made, so the cell size reaches the image only
     * through the layout params set in getView.
     */
    private val imageOptions = ImageOptions.Builder()
            .setRadius(DensityUtil.dip2px(10f))
            // 如果ImageView的大小不是定义为wrap_content, 不要crop.
            .setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.ic_att_picture)
            .setFailureDrawableId(R.drawable.ic_att_picture)
            .build()

    override fun getCount(): Int {
        return imgPaths.size
    }

    override fun getItem(position: Int): KtFileInfo {
        return imgPaths[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only a missing convertView is inflated and injected. A reused view must carry an
     * ImageItemHolder in its tag, or the cast fails.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ImageItemHolder
        if (view == null) {
            view = mInflater.inflate(R.layout.img_item2, parent, false)
            holder = ImageItemHolder()
            x.view().inject(holder, view)
            view!!.tag = holder
        } else {
            holder = view.tag as ImageItemHolder
        }

        // A reused row starts its bar at zero and shown, instead of the last image's value and hidden bar.
        holder.imgPb.progress = 0
        holder.imgPb.visibility = View.VISIBLE

        // 最关键语句
        holder.imgItem.layoutParams.width = itemWidth
        holder.imgItem.layoutParams.height = (itemWidth * aspectRatio).toInt()

        val item = getItem(position)
        // Each bind builds its own callback, which holds this row's holder.
        x.image().bind(holder.imgItem, item.path, imageOptions, ImgDetailsAdapter.CustomBitmapLoadCallBack(holder))
        return view
    }

    /**
     * Its views are lateinit and are filled only by x.view().inject from img_item and img_pb.
     */
    class ImageItemHolder{
        @ViewInject(R.id.img_item)
        lateinit var imgItem : ImageView
        @ViewInject(R.id.img_pb)
        lateinit var imgPb : ProgressBar
    }

    /**
     * Changes only the bar's progress and visibility. The image itself is set by the loader.
     */
    class CustomBitmapLoadCallBack(holder: ImageItemHolder) : Callback.ProgressCallback<Drawable>
    {
        private val holder:ImageItemHolder = holder
        override fun onSuccess(result: Drawable) {
            holder.imgPb.progress = 100
            holder.imgPb.visibility = View.GONE
        }

        override fun onCancelled(cex: Callback.CancelledException) {
            holder.imgPb.visibility = View.GONE
        }

        override fun onError(ex: Throwable, isOnCallback: Boolean) {
            holder.imgPb.visibility = View.GONE
        }

        override fun onFinished() {

        }

        override fun onWaiting() {
            // A waiting request starts its bar at zero.
            holder.imgPb.progress = 0
        }

        override fun onStarted() {

        }

        override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
            // Progress is current * 100 / total, computed in Long. For example, 50 of 200 gives
            // 25.
            holder.imgPb.progress = (current * 100 / total).toInt()
        }
    }
}
