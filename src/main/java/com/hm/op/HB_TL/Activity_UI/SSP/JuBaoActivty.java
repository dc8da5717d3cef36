/*
 * Report screen that collects up to five pictures. Picked paths come back from the photo picker
 * through onActivityResult, and addFJ keeps them in listFileInfos ahead of a trailing type -1
 * placeholder. The grid adapter sends add and delete taps to phoneAdd and phoneDel, which work on
 * that same list.
 */
package com.hm.op.HB_TL.Activity_UI.SSP;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Adapter.PhoneGridViewAdapter;
import com.hm.op.HB_TL.Base.BaseNewActivity;
import com.hm.op.HB_TL.Bean.FileInfo;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;
import com.hm.op.HB_TL.View.MyGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 举报页面
 */
@ContentView(R.layout.jubaoactivtiy)
public class JuBaoActivty extends BaseNewActivity implements PhoneGridViewAdapter.PhoneItemClick {

    private Context context;
    @ViewInject(R.id.img_file)
    private MyGridView gridView;
    private List<FileInfo> listFileInfos;
    private PhoneGridViewAdapter phoneGridViewAdapter;
    /**
     * Holds this activity so the adapter's add and delete taps reach it.
     */
    private PhoneGridViewAdapter.PhoneItemClick phoneItemClick;

    private final int maxNum = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        phoneItemClick = this;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        listFileInfos = new ArrayList<>();
        // Placeholder kept at the end of the list; it is left out of the picture count.
        FileInfo fileInfo = new FileInfo();
        fileInfo.type = -1;
        listFileInfos.add(fileInfo);
        phoneGridViewAdapter = new PhoneGridViewAdapter(context, listFileInfos, phoneItemClick, maxNum);
        gridView.setAdapter(phoneGridViewAdapter);
    }

    @Override
    public void phoneAdd() {
        im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // The placeholder is excluded. Example: 4 pictures allow 5 - 4 = 1 more pick; at 5 a
        // message is shown instead.
        int count = listFileInfos.size() - 1;
        if (count < maxNum) {
            PhotoPicker.builder()
                    .setPhotoCount(maxNum - count)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(false)
                    .start(this, PhotoPicker.REQUEST_CODE);
        } else {
            ToolsUtils.showMsg(context, "对不起，您最多只可上传" + maxNum + "张图片！");
        }
    }

    @Override
    public void phoneDel(int i) {
        // Removes the entry at the index the adapter reports.
        listFileInfos.remove(i);
        phoneGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * 选择图片后返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful photo picker result that has data.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            for (String path : photos) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.filePath = path;
                fileInfo.fileName = path.substring(path.lastIndexOf("/") + 1);
                fileInfo.type = 0;
                addFJ(fileInfo);
            }
        }
    }

    /**
     * Removes the placeholder and any entry with the same path, then appends the picture and a
     * fresh placeholder, so the placeholder stays last and repeated paths are stored once.
     */
    private void addFJ(FileInfo fileInfo) {
        String path = StringUtils.removeAnyTypeStr(fileInfo.filePath);
        Iterator<FileInfo> iterator = listFileInfos.iterator();
        while (iterator.hasNext()) {
            FileInfo item = iterator.next();
            if (item.type == -1) {
                iterator.remove();
                continue;
            }
            if (!"".equals(path) && path.equals(item.filePath)) {
                iterator.remove();
            }
        }
        listFileInfos.add(fileInfo);
        fileInfo = new FileInfo();
        fileInfo.type = -1;
        listFileInfos.add(fileInfo);
        phoneGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void getData() {
        // Only defers to the base class.
        super.getData();
    }
}
