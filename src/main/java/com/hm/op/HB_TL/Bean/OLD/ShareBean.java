package com.hm.op.HB_TL.Bean.OLD;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Carries the bitmap to share together with its image path. The bitmap is not Serializable, so
 * it is left out of a serialized copy, which carries the path only.
 */
public class ShareBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public transient Bitmap bitmap; //分享的bitmap
    public String imgPath;//分享的路径
}
