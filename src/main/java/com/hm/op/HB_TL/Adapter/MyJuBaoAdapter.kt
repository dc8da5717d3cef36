/*
 * Shows a list of MyBusiness12369 reports from jb_list_item. Each row has a text line built from
 * JBQKMS and an image loaded from imgPath. Rows are reused through a Holder kept in the view tag
 * and filled by x.view() injection. Images are bound with shared options: a 70 by 100 dp decode
 * size, 10 dp rounded corners, and loading and failure drawables. The bind in getView passes no
 * callback, so these rows show no progress. The nested CustomBitmapLoadCallBack works on a
 * MyJuBaoListAdapter.Holder instead and sets the loaded drawable on its imgPic.
 */
package com.hm.op.HB_TL.Adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Bean.MyBusiness12369
import com.hm.op.HB_TL.Utils.StringUtils

import org.xutils.common.Callback
import org.xutils.common.util.DensityUtil
import org.xutils.image.ImageOptions
import org.xutils.view.annotation.ViewInject
import org.xutils.x

/**
 * The constructor parameters are copied into the private fields in init, and the list is kept by
 * reference.
 */
class MyJuBaoAdapter(context: Context,  reports: List<MyBusiness12369>) : BaseAdapter() {

    private val reports: List<MyBusiness12369>
    private val mInflater: LayoutInflater
    /**
     * A fixed 70 by 100 dp decode size. Each of these is converted to pixels once, when the
     * adapter is built.
     */
    private val imageOptions: ImageOptions = ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(70f), DensityUtil.dip2px(100f))
            .setRadius(DensityUtil.dip2px(10f))
            // 如果ImageView的大小不是定义为wrap_content, 不要crop.
            .setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.ic_att_picture)
            .setFailureDrawableId(R.drawable.profile_bg_raw)
            .build()

    init {
        this.reports = reports
        this.mInflater = LayoutInflater.from(context)
    }

    /**
     * img_item2 is not used here: jb_list_item is inflated only when nothing can be reused.
     * Otherwise the Holder is read back from the tag, so reused views must come from this method.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder:MyJuBaoAdapter.Holder
        if (view == null) {
            view = mInflater.inflate(R.layout.jb_list_item, parent, false)
            holder = MyJuBaoAdapter.Holder()
            x.view().inject(holder, view)
            view!!.tag = holder
        } else {
            holder = view.tag as MyJuBaoAdapter.Holder
        }
        val info = reports[position]
        // The text shown is info.JBQKMS after StringUtils.removeAnyTypeStr, not the raw field.
        holder.txtName.setText(StringUtils.removeAnyTypeStr(info.JBQKMS))
        // The bind has no callback, so this row does nothing on load events and the loader alone
        // sets imgPic.
        x.image().bind(holder.imgPic, info.imgPath, imageOptions)
        return view
    }

    override fun getItem(position: Int): MyBusiness12369 {
        return reports[position]
    }

    override fun getCount(): Int {
        return reports.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Both views are lateinit and are injected from pig_img and txt_name. They are unusable until
     * getView injects them.
     */
    class Holder {

        @ViewInject(R.id.pig_img)
        lateinit var imgPic: ImageView
        @ViewInject(R.id.txt_name)
        lateinit var txtName: TextView
    }

    /**
     * Takes a MyJuBaoListAdapter.Holder, not this adapter's Holder.
     */
    class CustomBitmapLoadCallBack(holder: MyJuBaoListAdapter.Holder) : Callback.ProgressCallback<Drawable>
    {
        private val holder: MyJuBaoListAdapter.Holder = holder
        override fun onSuccess(result: Drawable) {
            // Success is the only event that changes the view. Here the callback itself places the
            // drawable on imgPic.
            holder.imgPic.setImageDrawable(result)
        }

        /**
         * Cancel, error, waiting, start and progress do nothing, so the view keeps whatever it
         * showed before.
         */
        override fun onCancelled(cex: Callback.CancelledException) {

        }

        override fun onError(ex: Throwable, isOnCallback: Boolean) {

        }

        override fun onFinished() {

        }

        override fun onWaiting() {

        }

        override fun onStarted() {

        }

        override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {

        }
    }
}
