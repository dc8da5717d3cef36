/*
 * Shows a list of MyBusiness12369 items as image cells, loading each item's imgPath into a reused
 * row that holds an ImageView and a ProgressBar. The cell size is worked out once, from the screen
 * width, when the adapter is built, and getView applies it to every row's layout params. Each bind
 * gets a new CustomBitmapLoadCallBack for that row's holder. The callback moves the row's progress
 * bar through the load events and hides it when the load succeeds, is cancelled or fails.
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
import com.hm.op.HB_TL.Bean.MyBusiness12369
import com.hm.op.HB_TL.Utils.ToolsUtils

import org.xutils.common.Callback
import org.xutils.common.util.DensityUtil
import org.xutils.image.ImageOptions
import org.xutils.view.annotation.ViewInject
import org.xutils.x

/**
 * The list is stored as given, not copied, so every position reads straight from it.
 */
class ImgAdapter(private val context: Context, imgPathss: List<MyBusiness12369>) : BaseAdapter() {

    private val imgPaths: List<MyBusiness12369> = imgPathss
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Height-to-width ratio of a cell. Both the decode size in imageOptions and the row layout
     * params use it, so changing it here changes both.
     */
    private val aspectRatio = 1.5
    /**
     * Cell width is a quarter of screenSize[0] less 30, in whole pixels. For 1080: (1080 - 30) / 4 =
     * 262, so height is 262 * 1.5 = 393.
     */
    private var screenSize: IntArray = ToolsUtils.getScreenSize(context)
    // 计算每个Item宽高
    private var itemWidth = (screenSize[0] - 30) / 4

    /**
     * One options object is built at construction and shared by every bind. Its decode size
     * follows itemWidth and the 1.5 ratio, and it rounds corners by 10 dp. ic_att_picture shows
     * while the image loads, and profile_bg_raw shows on failure.
     */
    private val imageOptions = ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(itemWidth.toFloat()), DensityUtil.dip2px(itemWidth * aspectRatio.toFloat()))
            .setRadius(DensityUtil.dip2px(10f))
            // 如果ImageView的大小不是定义为wrap_content, 不要crop.
            .setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.ic_att_picture)
            .setFailureDrawableId(R.drawable.profile_bg_raw)
            .build()

    override fun getCount(): Int {
        return imgPaths.size
    }

    override fun getItem(position: Int): MyBusiness12369 {
        return imgPaths[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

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

        // A recycled row still holds the previous image's progress and hidden bar, so it restarts at zero, shown.
        holder.imgPb.progress = 0
        holder.imgPb.visibility = View.VISIBLE

        // 最关键语句
        holder.imgItem.layoutParams.width = itemWidth
        // toInt() drops the fraction. For example, a width of 263 gives 394.5, which becomes 394.
        holder.imgItem.layoutParams.height = (itemWidth * aspectRatio).toInt()

        val item = getItem(position)
        // A fresh callback per bind ties load events to this row's holder. The loader itself puts
        // the image into imgItem.
        x.image().bind(holder.imgItem, item.imgPath, imageOptions, CustomBitmapLoadCallBack(holder))

        return view
    }

    /**
     * Both fields are lateinit and are set only by x.view().inject in getView, so reading them
     * before injection throws.
     */
    class ImageItemHolder{
        @ViewInject(R.id.img_item)
        lateinit var imgItem : ImageView
        @ViewInject(R.id.img_pb)
        lateinit var imgPb : ProgressBar
    }

    /**
     * Changes only the progress bar. The bound image is placed by the loader, not here.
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

        /**
         * Puts the bar back at zero while the request waits to start.
         */
        override fun onWaiting() {
            holder.imgPb.progress = 0
        }

        override fun onStarted() {

        }

        override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
            // Long integer division gives a whole percent. For example, 300 of 1200 bytes gives
            // 300 * 100 / 1200 = 25.
            holder.imgPb.progress = (current * 100 / total).toInt()
        }
    }
}
