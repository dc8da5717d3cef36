package com.hm.op.HB_TL.Receiver

import android.support.v4.content.FileProvider

/**
 * bugly 提供文件
 */
class BuglyFileProvider : FileProvider() {

}
