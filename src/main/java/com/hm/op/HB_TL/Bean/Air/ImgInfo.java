/*
 * Pairs an image URL with its time as two public String fields.
 */
package com.hm.op.HB_TL.Bean.Air;

import java.io.Serializable;

public class ImgInfo implements Serializable{
    /**
     * ImgUrl
     */
    public String ImgUrl;
    /**
     * ImgTime
     */
    public String ImgTime;
}
