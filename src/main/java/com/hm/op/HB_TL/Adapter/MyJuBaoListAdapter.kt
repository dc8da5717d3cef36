/*
 * Shows MyBusiness12369 records in a RecyclerView, with each row's text taken from JBQKMS and its
 * picture loaded from imgPath. Every inflated row sends taps and long presses to the adapter's own
 * handlers. Those handlers read the position stored in the row's tag at bind time and pass the
 * matching record to the AdapterInterface listener. One ImageOptions, built per adapter, sets the
 * size, corners and placeholders for every picture.
 */
package com.hm.op.HB_TL.Adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Bean.MyBusiness12369
import com.hm.op.HB_TL.InterfaceIml.AdapterInterface
import com.hm.op.HB_TL.Utils.StringUtils

import org.xutils.common.Callback
import org.xutils.common.util.DensityUtil
import org.xutils.image.ImageOptions
import org.xutils.view.annotation.ViewInject
import org.xutils.x

class MyJuBaoListAdapter(private var context: Context, private var reports: List<MyBusiness12369>,
                         private var adapterListence: AdapterInterface) : RecyclerView.Adapter<MyJuBaoListAdapter.Holder>(),
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Sizes are given in dp and converted to pixels for the current screen, so each picture is
     * 70×100 dp with 10 dp rounded corners. The loading drawable shows until the load ends, and
     * the failure drawable replaces it on error.
     */
    private val imageOptions = ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(70F), DensityUtil.dip2px(100F))
            .setRadius(DensityUtil.dip2px(10F))
            .setCrop(true)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.ic_att_picture)
            .setFailureDrawableId(R.drawable.profile_bg_raw)
            .build()

    override fun getItemCount(): Int {
        return reports.size
    }

    fun getItem(postion: Int): MyBusiness12369 {
        return reports[postion]
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.jb_list_item, parent, false)
        itemView.setOnClickListener { onClick(itemView) }
        itemView.setOnLongClickListener { onLongClick(itemView) }
        return Holder(itemView)
    }


    override fun onBindViewHolder(holder: Holder?, position: Int) {
        val business: MyBusiness12369 = reports[position]
        // onClick and onLongClick cast this tag back to Int to find the record, so it has to be
        // set on every bind. Recycled views would otherwise report the position they were first
        // bound to.
        holder!!.itemView.tag = position
        holder.txtName.text = StringUtils.removeAnyTypeStr(business.JBQKMS)

        x.image().bind(holder.imgPic, business.imgPath, imageOptions)

    }

    override fun onClick(v: View?) {
        if (null != v) adapterListence.itemOnClick(getItem(v.tag as Int))
    }

    override fun onLongClick(v: View?): Boolean {
        if (null != v) adapterListence.itemLongClick(getItem(v.tag as Int))
        // Returning true consumes the long press, so no tap click follows it.
        return true
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @ViewInject(R.id.pig_img)
        lateinit var imgPic: ImageView

        @ViewInject(R.id.txt_name)
        lateinit var txtName: TextView

        init {
            x.view().inject(this, itemView)
        }
    }

    class CustomBitmapLoadCallBack(private val holder: Holder) : Callback.ProgressCallback<Drawable> {

        override fun onSuccess(result: Drawable) {
            holder.imgPic.setImageDrawable(result)
        }

        override fun onError(ex: Throwable, isOnCallback: Boolean) {}

        override fun onCancelled(cex: Callback.CancelledException) {}

        override fun onFinished() {}

        override fun onWaiting() {}

        override fun onStarted() {}

        override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {}

    }
}
