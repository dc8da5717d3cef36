/*
 * Collects an environmental complaint from a form, uploads the chosen photos one at a time, then
 * posts the complaint itself. Photos are kept in listFileInfos, and addFJ moves the type -1 entry,
 * which stands for the add cell, to the end of that list. JuBao checks the form and stamps fjId,
 * then uploadFile walks the photos through chained HTTP callbacks. A failed photo goes to
 * tanchuTrue, which retries it or skips it, and after the last photo addJubaoInfo sends the
 * report. Four selection screens fill the type fields through onActivityResult with request codes
 * 1 to 4. mLoadingView is swapped at each step, so each callback closes only the dialog it
 * captured.
 */
package com.hm.op.HB_TL.Activity_UI.SSP

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.hm.op.HB_TL.Activity_UI.R
import com.hm.op.HB_TL.Activity_UI.SSP.TypeSelActivity.JBFL_SelActivity
import com.hm.op.HB_TL.Activity_UI.SSP.TypeSelActivity.JBLX_SelActivity
import com.hm.op.HB_TL.Activity_UI.SSP.TypeSelActivity.WRLX_SelActivity
import com.hm.op.HB_TL.Activity_UI.SSP.TypeSelActivity.XZQY_SelActivity
import com.hm.op.HB_TL.Adapter.PhoneGridViewAdapter
import com.hm.op.HB_TL.Base.BaseNewActivity
import com.hm.op.HB_TL.Bean.Business12369
import com.hm.op.HB_TL.Bean.Even.JuBaoResh
import com.hm.op.HB_TL.Bean.FileInfo
import com.hm.op.HB_TL.Utils.StringUtils
import com.hm.op.HB_TL.Utils.ToolsUtils
import com.hm.op.HB_TL.View.MyGridView
import com.hm.op.HB_TL.View.dialogView.LoadingDialogView
import java.io.File
import me.iwf.photopicker.PhotoPicker
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.jubaoactivtiy)
class KotLinActivity() : BaseNewActivity(), PhoneGridViewAdapter.PhoneItemClick {
    @ViewInject(R.id.ed_bjb_name)
    private lateinit var edBJBDWMC: EditText
    @ViewInject(R.id.ed_bjb_address)
    private lateinit var edBJBDWDZ: EditText
    @ViewInject(R.id.txt_xzqy)
    private lateinit var txt_xzqy: TextView
    @ViewInject(R.id.ed_bjb_content)
    private lateinit var edJBMS: EditText
    @ViewInject(R.id.ed_jbr_name)
    private lateinit var edLXRXM: EditText
    @ViewInject(R.id.ed_jbr_phone)
    private lateinit var edLXRDH: EditText
    @ViewInject(R.id.ed_jbr_email)
    private lateinit var edLXRYX: EditText
    @ViewInject(R.id.txt_jbfl)
    private lateinit var txt_jbfl: TextView
    @ViewInject(R.id.txt_wrzl)
    private lateinit var txt_wrzl: TextView
    @ViewInject(R.id.txt_jblx)
    private lateinit var txt_jblx: TextView

    /**
     * Timestamp string set in JuBao before the first upload; every image upload and the final
     * report send this same value, which ties the images to the report.
     */
    private lateinit var fjId: String
    /**
     * The activity itself, kept as a field so the anonymous callbacks and dialog builders below
     * can pass it as their Context.
     */
    private var context: Context = this
    /**
     * 附件上传（图片）
     */
    @ViewInject(R.id.img_file)
    private lateinit var gridView: MyGridView//图片显示的gridview
    /**
     * Created in initData over listFileInfos itself, so every change to that list must be followed
     * by notifyDataSetChanged.
     */
    private lateinit var phoneGridViewAdapter: PhoneGridViewAdapter
    /**
     * Caps real images, not counting the type -1 add entry; phoneAdd uses it to limit the picker
     * count.
     */
    private val maxNum: Int = 5//上传文件个数
    /**
     * The activity handles the adapter's add and delete clicks through phoneAdd and phoneDel.
     */
    private var phoneItemClick: PhoneGridViewAdapter.PhoneItemClick = this
    //附件文件存储list
    private var listFileInfos: MutableList<FileInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: init builds the loading dialog, initView fills the header and
        // address, and initData creates the adapter that later callbacks rely on.
        init()
        initView()
        initData()
        getData()
    }

    /**
     * 变量的初始化
     */
    override fun init() {
        super.init()
        // Pans the window instead of resizing it, so the form keeps its layout when the keyboard
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)//软键盘弹出时平移窗口
        /**
         * 自定义加载
         */
        mLoadingView = LoadingDialogView(context,"加载中...")
    }

    /**
     * 界面初始化
     */
    override fun initView() {
        super.initView()
        txtTitle.text = "环保举报"
        ivRight.visibility = View.INVISIBLE
        // Prefills the address from the stored position, with its description in full-width
        // brackets, e.g. POSITION "A" and LocationDescribe "B" give "A（B）".
        edBJBDWDZ.setText(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("POSITION", ""))+
                "（"+StringUtils.removeAnyTypeStr(mSharedPreferences.getString("LocationDescribe", ""))+"）")
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        /**
         * 图片添加
         */
        var fileInfo: FileInfo = FileInfo()
        // A type -1 entry is the add-photo cell; with no photos chosen the list holds just this
        // one entry, size 1.
        fileInfo.type = -1
        listFileInfos.add(fileInfo)
        // The adapter receives maxNum as well as the list and the click handler.
        phoneGridViewAdapter = PhoneGridViewAdapter(context, listFileInfos, phoneItemClick, maxNum)
        gridView.adapter = phoneGridViewAdapter
    }

    /**
     * 控件点击事件
     */
    @Event(value = [R.id.img_btn_left, R.id.btn_pl, R.id.rl_jbfl, R.id.rl_wrzl, R.id.rl_jblx, R.id.rl_sel_xzqy])
    private fun onViewClick(v: View) {
        // Request codes 1 to 4 here must match the when branches in onActivityResult, which write
        // each result to its field.
        when (v.id) {
            R.id.img_btn_left -> finish()
            R.id.btn_pl -> JuBao()
            R.id.rl_jbfl -> startActivityForResult(Intent(context, JBFL_SelActivity::class.java), 2)
            R.id.rl_wrzl -> startActivityForResult(Intent(context, WRLX_SelActivity::class.java), 3)
            R.id.rl_jblx -> startActivityForResult(Intent(context, JBLX_SelActivity::class.java), 4)
            R.id.rl_sel_xzqy -> startActivityForResult(Intent(context, XZQY_SelActivity::class.java), 1)
        }
    }

    /**
     * 举报
     */
    private fun JuBao() {
        // Checks run in order and stop at the first failure: network, required description,
        // optional phone, optional email, then at least one photo.
        if (ToolsUtils.isConnectInternet(context)) {
            if ("" == StringUtils.removeAnyTypeStr(edJBMS.text.toString().trim())) {
                ToolsUtils.showMsg("举报情况描述不可为空！")
                return
            }
            //判断移动电话格式
            if ("" != StringUtils.removeAnyTypeStr(edLXRDH.text.toString().trim()) &&
                    !ToolsUtils.isMobileNO(StringUtils.removeAnyTypeStr(edLXRDH.text.toString().trim()))) {
                // Reached only when a phone was entered and isMobileNO rejects it; an empty phone
                // passes.
                ToolsUtils.showMsg("联系电话格式错误！")
                return
            }
            //判断邮箱格式
            if ("" != StringUtils.removeAnyTypeStr(edLXRYX.text.toString().trim()) &&
                    !ToolsUtils.isEmail(StringUtils.removeAnyTypeStr(edLXRYX.text.toString().trim()))) {
                // As with the phone, an empty email is allowed and only a non-empty one is
                // checked.
                ToolsUtils.showMsg("联系邮箱格式错误！")
                return
            }
            //判断是否已选择图片
            if (listFileInfos.size > 1) {
                // size > 1 means at least one real photo in front of the add entry; a new fjId is
                // made for each submit attempt.
                fjId = System.currentTimeMillis().toString()
                uploadFile(0)
            } else {
                ToolsUtils.showMsg("请选择举报图片！")
            }
        } else {
            ToolsUtils.showMsg(R.string.err_network)
        }
    }

    /**
     * 提交举报信息
     */
    private fun addJubaoInfo(fjId: String) {
        //上传的加载框仍在显示时另建一个，上传的onFinished只关闭它自己的
        if (null == mLoadingView || mLoadingView.isShowing) {
            // A fresh dialog is shown here, and onFinished below dismisses whatever mLoadingView
            // holds when the request ends.
            mLoadingView = LoadingDialogView(context)
        }
        mLoadingView.show()
        val bjbdwmc: String = StringUtils.removeAnyTypeStr(edBJBDWMC.text.toString().trim())
        val bjbdwdz: String = StringUtils.removeAnyTypeStr(edBJBDWDZ.text.toString().trim())
        val bjbdwxzq: String = StringUtils.removeAnyTypeStr(txt_xzqy.text.toString().trim())
        val jbms: String = StringUtils.removeAnyTypeStr(edJBMS.text.toString().trim())
        // The contact name is the only field given a second argument, 匿名, for removeAnyTypeStr.
        val JBR_Name: String = StringUtils.removeAnyTypeStr(edLXRXM.text.toString().trim(), "匿名")
        val JBR_Phone: String = StringUtils.removeAnyTypeStr(edLXRDH.text.toString().trim())
        val JBR_Email: String = StringUtils.removeAnyTypeStr(edLXRYX.text.toString().trim())
        val jbfl: String = StringUtils.removeAnyTypeStr(txt_jbfl.text.toString().trim())
        val wrzl: String = StringUtils.removeAnyTypeStr(txt_wrzl.text.toString().trim())
        val jblx: String = StringUtils.removeAnyTypeStr(txt_jblx.text.toString().trim())

        //建立bean
        val business = Business12369()
        // Fields are copied straight from the trimmed form values; the selector fields hold
        // whatever text the selection screens returned.
        business.bjbdwmc = bjbdwmc
        business.bjbdwdz = bjbdwdz
        business.bjbdwxzq = bjbdwxzq
        business.jbqkms = jbms
        business.jbrName = JBR_Name
        business.jbrMobile = JBR_Phone
        business.jbrEmail = JBR_Email
        business.jbfl = jbfl
        business.wrzl = wrzl
        business.jblx = jblx
        business.fjid = fjId
        business.ngrloginname = mSharedPreferences.getString("USER_NAME", "")
        // Creation time is the device's current epoch milliseconds.
        business.createTime = System.currentTimeMillis()
        val params = RequestParams("http://203.0.113.10:9015/bbxzsp/appSsp/report")
        val value = JSONObject.toJSONString(business)
        ToolsUtils.showLog("请求举报参数", value)
        // The whole bean goes as fastjson text in a single form field named json.
        params.addBodyParameter("json", value)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                val data: String = StringUtils.removeAnyTypeStr(result)
                ToolsUtils.showLog("举报返回", data)
                // An empty body counts as a data error, so the screen stays open and the user can
                // submit again.
                if ("" == data) {
                    ToolsUtils.showMsg(R.string.err_data)
                } else {
                    val mJsonObject = JSONObject.parseObject(data)
                    // The success key is checked before the error key; on success a JuBaoResh
                    // event goes out on the default EventBus and the screen closes.
                    if (mJsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                        val event = JuBaoResh()
                        EventBus.getDefault().post(event)
                        finish()
                    } else if (mJsonObject.containsKey(ERROR_MESSAGE_KEY)) {
                        ToolsUtils.showMsg(StringUtils.removeAnyTypeStr(mJsonObject.getString(ERROR_MESSAGE_KEY)))
                    } else {
                        // A response with neither key is treated like an empty one.
                        ToolsUtils.showMsg(R.string.err_data)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException) {
            }

            // Network or parse failures only show a message; the form stays filled so the user can
            // submit again.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ex.printStackTrace()
                ToolsUtils.showMsg(R.string.err_data)
            }

            override fun onFinished() {
                if (null != mLoadingView) {
                    mLoadingView.dismiss()
                }
            }
        })
    }

    /**
     * 图片上传
     */
    fun uploadFile(index: Int) {
        // lastIndex points at the trailing add entry, so real photos sit at 0 to lastIndex-1, e.g.
        // 3 photos give size 4 and lastIndex 3.
        val lastIndex = listFileInfos.size - 1
        if (ToolsUtils.isConnectInternet(context)) {
            // index must point to a real photo; the add entry has no filePath.
            val file = File(listFileInfos[index].filePath)
            if (file.exists()) {
                //已存在
                if (null != mLoadingView && mLoadingView.isShowing) {
                    // Closes any dialog still shown from the step before, then opens one numbered
                    // from 1 for this photo.
                    mLoadingView.dismiss()
                }
                mLoadingView = LoadingDialogView(context, "图片" + (index + 1).toString() + "上传中...")
                mLoadingView.show()
                // Captured so onFinished closes this request's dialog even if mLoadingView has
                // been replaced by the next step.
                val loading = mLoadingView
                val params = RequestParams("http://203.0.113.10:9015/bbxzsp/appSsp/uploadImage")
                params.addBodyParameter("file", file)
                // Each photo is sent with the shared fjId so the report can reference them all.
                params.addBodyParameter("fjid", fjId)
                x.http().post(params, object : Callback.CommonCallback<String> {
                    override fun onSuccess(result: String) {
                        //1.判断是否为空
                        val data = StringUtils.removeAnyTypeStr(result)
                        ToolsUtils.showLog("上传图片返回：", data)
                        // An empty reply counts as a failed upload and offers retry or skip.
                        if ("" == data) {
                            //重新上传
                            tanchuTrue(index)
                            ToolsUtils.showMsg(context, "图片上传失败，请稍后重试！")
                        } else {
                            val mJsonObject = JSONObject.parseObject(data)
                            if (mJsonObject.containsKey(SUCCESS_MESSAGE_KEY)) {
                                //继续上传下一张
                                if (index + 1 < lastIndex) {
                                    // With 3 photos (lastIndex 3): after index 0 comes 1, after 1
                                    // comes 2, and after 2 the test 3 < 3 fails, so the report is
                                    // sent.
                                    uploadFile(index + 1)
                                } else {
                                    addJubaoInfo(fjId)
                                }
                            } else {
                                //重新上传
                                tanchuTrue(index)
                                ToolsUtils.showMsg(context, "图片上传失败，请稍后重试！")
                            }
                        }
                    }

                    override fun onFinished() {
                        // Only the last photo's request closes its own dialog here; for earlier
                        // photos the next uploadFile call closes it.
                        if (index + 1 >= lastIndex) {
                            loading.dismiss()
                        }
                    }

                    override fun onCancelled(cex: Callback.CancelledException) {
                    }

                    override fun onError(ex: Throwable, isOnCallback: Boolean) {
                        ex.printStackTrace()
                        // Errors get the same retry or skip prompt as a rejected upload.
                        tanchuTrue(index)
                    }
                })
            } else {
                // A missing file ends the chain here: no more uploads and no report, and the user
                // must press submit again.
                ToolsUtils.showMsg(context, "图片不存在或者已被删除！")
                mLoadingView.dismiss()
            }
        } else {
            // Losing the network mid-chain also stops it without sending the report.
            ToolsUtils.showMsg(context, R.string.err_network)
            mLoadingView.dismiss()
        }
    }

    /**
     * 图片上传失败时弹出重新上传或跳过的提示
     */
    private fun tanchuTrue(sel:Int){
        // The upload dialog is closed first so the retry prompt is not hidden behind it.
        mLoadingView.dismiss()
        val builder = AlertDialog.Builder(context).setMessage("图片上传失败！")
        builder.setTitle("提示")
        builder.setPositiveButton("重新上传",object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                di.dismiss()
                //重新上传图片
                uploadFile(sel)
            }
        })
        builder.setNegativeButton("跳过",object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                // Skip uses the same stop test as uploadFile: with 3 photos, skipping index 2
                // gives 3 < 3 false, so the report goes out without that photo.
                di.dismiss()
                //跳过当前图片上传，继续上传下一张，已是最后一张则提交
                if (sel + 1 < listFileInfos.size - 1) uploadFile(sel + 1) else addJubaoInfo(fjId)
            }
        })
        builder.show()
    }
//=========================================图片显示=================================================

    override fun phoneAdd() {
        //隐藏软键盘
        im.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Excludes the add entry, e.g. 2 photos give size 3 and count 2, so the picker allows up
        // to 3 more.
        val count: Int = listFileInfos.size - 1
        //已有附件小于最多允许附件数
        if (count < maxNum) {
            PhotoPicker.builder()
                    .setPhotoCount(maxNum - count)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(false)
                    .start(this, PhotoPicker.REQUEST_CODE)
        } else {
            // Shown once maxNum photos are already chosen.
            ToolsUtils.showMsg(context, "对不起，您最多只可上传" + maxNum + "张图片！")
        }
    }

    override fun phoneDel(item: Int) {
        //删掉同上传文件
        listFileInfos.removeAt(item)
        // Removes by adapter position from the same list the adapter shows, then refreshes the
        // grid.
        phoneGridViewAdapter.notifyDataSetChanged()
    }

    /**
     * 图片选择及类型选择完成后回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Each picked path becomes a type 0 entry, and its file name is the text after the
                // last slash.
                PhotoPicker.REQUEST_CODE -> if (data != null) {
                    val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
                    for (path in photos) {
                        val fileInfo: FileInfo = FileInfo()
                        fileInfo.filePath = path
                        fileInfo.fileName = path.substring(path.lastIndexOf("/") + 1)
                        //0为上传图片
                        fileInfo.type = 0
                        //添加附件
                        addFJ(fileInfo)
                    }
                }
            // 处理单选的结果
                1 -> {
                    // Codes 1 to 4 come from onViewClick; each screen returns its choice as the
                    // string extra obj.
                    txt_xzqy.text = StringUtils.removeAnyTypeStr(data!!.getStringExtra("obj"))
                }

                2 -> {
                    txt_jbfl.text = StringUtils.removeAnyTypeStr(data!!.getStringExtra("obj"))
                }

                3 -> {
                    txt_wrzl.text = StringUtils.removeAnyTypeStr(data!!.getStringExtra("obj"))

                }

                4 -> {
                    txt_jblx.text = StringUtils.removeAnyTypeStr(data!!.getStringExtra("obj"))
                }
            }

        }
    }

    /**
     * 附件添加
     * @param fileInfo：附件实体
     */
    private fun addFJ(fileInfo: FileInfo) {
        val sSelPath: String = StringUtils.removeAnyTypeStr(fileInfo.filePath)
        //判断上传的文件是否已经存在
        val iterator: MutableIterator<FileInfo> = listFileInfos.iterator()
        while (iterator.hasNext()) {
            val info: FileInfo = iterator.next()
            // Drops every add entry and any earlier entry with the same non-empty path, so picking
            // a photo again replaces it rather than adding a duplicate.
            if (info.type == -1) {
                iterator.remove()
            } else {
                if (("" != sSelPath) and (sSelPath == info.filePath)) {
                    iterator.remove()
                }
            }
        }
        //添加附件
        listFileInfos.add(fileInfo)
        // Puts the add entry back at the end, which the size - 1 counts in JuBao, uploadFile and
        // phoneAdd rely on.
        val info = FileInfo()
        info.type = -1
        listFileInfos.add(info)
        phoneGridViewAdapter.notifyDataSetChanged()
    }
//=========================================图片显示=================================================
    override fun getData() {
        super.getData()
    }
}
