/*
 * Shows a read-only detail view of one report that arrives in the Intent under "obj". Each
 * labelled TextView is filled from a Business12369 field, after that field passes through
 * StringUtils.removeAnyTypeStr. onCreate calls init, initView, initData and getData in that order.
 * init must read the extra before initData uses it, and getData only delegates to the base class.
 * The left title button, the only interactive element, closes the screen.
 */
package com.hm.op.HB_TL.Activity_UI.SSP

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Base.BaseNewActivity
import com.hm.op.HB_TL.Bean.Business12369
import com.hm.op.HB_TL.Utils.StringUtils

import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject

@ContentView(R.layout.activity_more_jb__info)
class MoreJB_InfoActivity : BaseNewActivity() {

    /**
     * Null when the Intent carried no "obj" extra. initData then skips every assignment, so the
     * layout's own default texts stay on screen.
     */
    private var businessInfo: Business12369? = null

    @ViewInject(R.id.ed_bjb_address)
    private lateinit var txtDWDZ: TextView//被举报单位地址
    @ViewInject(R.id.ed_bjb_name)
    private lateinit var txtDWMC: TextView//被举报单位名称
    @ViewInject(R.id.txt_jblx)
    private lateinit var txtJBLX: TextView
    @ViewInject(R.id.txt_wrzl)
    private lateinit var txtwrzl: TextView
    @ViewInject(R.id.ed_bjb_content)
    private lateinit var txtJBQKMS: TextView//举报情况描述
    @ViewInject(R.id.ed_jbr_name)
    private lateinit var txtJBRXM: TextView//举报人姓名
    @ViewInject(R.id.ed_jbr_phone)
    private lateinit var txtLXDH: TextView//举报人联系电话
    @ViewInject(R.id.ed_jbr_email)
    private lateinit var txtYX: TextView//举报人邮箱
    @ViewInject(R.id.txt_xzqy)
    private lateinit var txtXZQY: TextView//所属行政区域
    @ViewInject(R.id.txt_jbfl)
    private lateinit var txtjbfl: TextView//举报分类


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init has to run before initData, because initData reads businessInfo, which init loads
        // from the Intent.
        init()
        initView()
        initData()
        getData()
    }

    override fun init() {
        super.init()
        // 取出Intent中的数据
        businessInfo = intent.getSerializableExtra("obj") as Business12369?
    }

    override fun initView() {
        super.initView()
        txtTitle.text = "举报详情"
        // 隐藏右侧按钮
        ivRight.visibility = View.INVISIBLE
    }

    override fun initData() {
        super.initData()

        if (businessInfo != null) {
            // The same cleanup call wraps all ten fields, so each view shows the cleaned string
            // rather than the raw bean value.
            txtJBLX.text = StringUtils.removeAnyTypeStr(businessInfo!!.jblx)
            txtwrzl.text = StringUtils.removeAnyTypeStr(businessInfo!!.wrzl)
            txtjbfl.text = StringUtils.removeAnyTypeStr(businessInfo!!.jbfl)
            txtYX.text = StringUtils.removeAnyTypeStr(businessInfo!!.jbrEmail)
            txtLXDH.text = StringUtils.removeAnyTypeStr(businessInfo!!.jbrMobile)
            txtJBRXM.text = StringUtils.removeAnyTypeStr(businessInfo!!.jbrName)
            txtJBQKMS.text = StringUtils.removeAnyTypeStr(businessInfo!!.jbqkms)
            txtXZQY.text = StringUtils.removeAnyTypeStr(businessInfo!!.bjbdwxzq)
            txtDWDZ.text = StringUtils.removeAnyTypeStr(businessInfo!!.bjbdwdz)
            txtDWMC.text = StringUtils.removeAnyTypeStr(businessInfo!!.bjbdwmc)
        }
    }

    /**
     * Both title buttons are bound, but only the left one has a branch. A tap on the right one,
     * which initView hides, matches nothing and does nothing.
     */
    @Event(R.id.img_btn_left, R.id.img_btn_right)
    private fun onViewClick(v: View) {
        when (v.id) {
            R.id.img_btn_left ->
                finish()
        }
    }

    override fun getData() {
        // Adds no request of its own: this screen only displays what the caller passed in.
        super.getData()
    }
}
