/*
 * Extends BaseInfo with one name string.
 */
package com.hm.op.HB_TL.Bean.Even

import com.hm.op.HB_TL.Bean.BaseInfo

class JuBaoResh: BaseInfo() {
    /**
     * Must be assigned before it is read, or access throws.
     */
    lateinit var name:String
}
