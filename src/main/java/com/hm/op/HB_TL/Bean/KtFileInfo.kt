package com.hm.op.HB_TL.Bean

/**
 * Every field is a nullable String, including size, upload order and the upload flag.
 */
class KtFileInfo : BaseInfo() {
    var id: String? = null
    //文件id
    var fileId: String? = null
    //附件tid
    var tid: String? = null
    //文件类型
    var type: String? = null
    //文件大小
    var size: String? = null
    //文件 在本地存储路径
    var path: String? = null
    //文件名
    var fileName: String? = null
    //文件上传顺序
    var uploadNum: String? = null
    //上传时间
    var uploadTime: String? = null
    //数据表 名称
    var tableName: String? = null
    //是否已上传
    var isUpload: String? = null
}
