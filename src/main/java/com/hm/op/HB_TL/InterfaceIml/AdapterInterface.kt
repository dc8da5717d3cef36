/*
 * Declares long-click and click callbacks, each handed the item as an untyped Any.
 */
package com.hm.op.HB_TL.InterfaceIml

interface AdapterInterface {
    fun itemLongClick(any:Any)
    fun itemOnClick(any: Any)
}
