package com.hm.op.HB_TL.Config;

import android.os.Environment;

import java.io.File;

/**
 * 文件存储路径
 */
public class FileConfig {
    /** 应用文件目录（以分隔符结尾） */
    public static String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HB_TL" + File.separator;
    /** 数据库目录 */
    public static String db_path = file_path + "db" + File.separator;
}
