/*
 * Holds one record as nullable String properties, so any field may be absent. It is Serializable,
 * so it can be written and read with Java serialization.
 */
package com.hm.op.HB_TL.Bean

import java.io.Serializable

class MyBusiness12369 : Serializable {
   var ID: String? = null
    var LCSLID: String? = null
    var BJBDWMC: String? = null
    var BJBDWXZQ: String? = null
    var BJBDWDZ: String? = null
    var JBR_NAME: String? = null
    var JBR_MOBILE: String? = null
    var JBR_EMAIL: String? = null
    var JBQKMS: String? = null
    var JBFL: String? = null
    var JBLX: String? = null
    var FJID: String? = null
    var NGRLOGINNAME: String? = null
    var SSSW: String? = null
    var LCNAME: String? = null
    var LCSLKEY: String? = null
    var WRZL: String? = null

    //流程查询参数
    var STATE_: String? = null
    var ASSIGNEE_: String? = null
    var CREATER: String? = null
    var DBID_: String? = null
    var __row_number__: String? = null
    var EXECUTION_: String? = null
    var DBVERSION_: String? = null
    var CREATE_: String? = null
    var DURATION_: String? = null
    var PRIORITY_: String? = null

    //以下为流程查询内容
    var __ROW_NUMBER__: String? = null
    var sssw: String? = null
    var lcname: String? = null
    var lcslKey: String? = null
    var lcslid: String? = null
    var ngrLoginName: String? = null

    /**
     * MyJuBaoListAdapter hands this value to its image loader for each row's picture.
     */
    var imgPath: String? = null //图片路径
}
