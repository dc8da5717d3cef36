/*
 * Shows a list of strings in a RecyclerView, one text row each, after passing each string through
 * StringUtils.removeAnyTypeStr. Every inflated row routes taps and long presses to the adapter's
 * handlers. Those handlers find the string by the position saved in the row's tag during bind and
 * hand it to the AdapterInterface listener.
 */
package com.hm.op.HB_TL.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.InterfaceIml.AdapterInterface
import com.hm.op.HB_TL.Utils.StringUtils

import org.xutils.view.annotation.ViewInject
import org.xutils.x

class StringTypeSelAdapter(var context: Context, var listString: List<String>,
                           var adapterListence: AdapterInterface) : RecyclerView.Adapter<StringTypeSelAdapter.Holder>(), View.OnClickListener, View.OnLongClickListener {

    fun getItem(postion: Int): String {
        return listString[postion]
    }

    override fun getItemCount(): Int {
        return listString.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false)
        itemView.setOnClickListener { onClick(itemView) }
        itemView.setOnLongClickListener { onLongClick(itemView) }
        return Holder(itemView)
    }


    override fun onBindViewHolder(holder: Holder?, position: Int) {
        // The click handlers cast this tag back to Int to pick the string, so it is refreshed on
        // each bind.
        holder!!.itemView.tag = position

        holder.txtName.text = StringUtils.removeAnyTypeStr(listString[position])


    }

    override fun onBindViewHolder(holder: Holder?, position: Int, payloads: MutableList<Any>?) {
        // Delegates to RecyclerView's default, which calls the two-argument onBindViewHolder, so
        // payload updates rebind the whole row.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onClick(v: View?) {
        if (null != v) adapterListence.itemOnClick(getItem(v.tag as Int))
    }

    override fun onLongClick(v: View?): Boolean {
        if (null != v) adapterListence.itemLongClick(getItem(v.tag as Int))
        // True marks the long press as handled, so no click fires after it.
        return true
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @ViewInject(R.id.txt_name)
        lateinit var txtName: TextView

        init {
            x.view().inject(this, itemView)
        }
    }
}
