/*
 * Prepares the apk file that an update download writes to; the file and the result are kept in
 * static fields for the caller to read afterwards.
 */
package com.hm.op.HB_TL.Utils;

import android.os.Environment;

import com.hm.op.HB_TL.Config.FileConfig;

import java.io.File;
import java.io.IOException;

/**
 * 安装包文件：FileConfig.file_path + 应用名 + ".apk"（UpdateService 下载到此文件）
 */
public class FileUtil {

    public static File updateFile;
    public static boolean isCreateFileSucess;

    /**
     * 创建安装包文件，结果见 isCreateFileSucess（无存储卡或创建失败为 false）
     */
    public static void createFile(String name) {
        File dir = new File(FileConfig.file_path);
        updateFile = new File(dir, name + ".apk");
        try {
            // True only when external storage is mounted, the folder exists or is created, and the
            // file exists or is created. Because && stops at the first false test, an unmounted
            // card creates nothing. updateFile is set even when the result is false.
            isCreateFileSucess = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && (dir.isDirectory() || dir.mkdirs()) && (updateFile.exists() || updateFile.createNewFile());
        } catch (IOException e) {
            isCreateFileSucess = false;
        }
    }
}
