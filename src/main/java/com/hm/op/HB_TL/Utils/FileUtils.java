/*
 * Loads a bitmap from the app's assets.
 */
package com.hm.op.HB_TL.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 读取 assets 中的图片，没有该文件时为 null
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // try-with-resources closes the stream however decoding ends. A missing file takes the
        // IOException path and returns null; a file that is not a decodable image gets null from
        // BitmapFactory.
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
