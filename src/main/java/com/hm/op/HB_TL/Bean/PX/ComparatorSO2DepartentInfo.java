/*
 * Sorts SiteInfo items by SO2 in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class ComparatorSO2DepartentInfo implements Comparator<SiteInfo> {

    @Override
    public int compare(SiteInfo lhs, SiteInfo rhs) {
        // Subtracts the converted values: SO2 8 vs 15 gives -7, so 8 sorts first.
        return StringUtils.removeNullToInt(lhs.SO2) - StringUtils.removeNullToInt(rhs.SO2);
    }

}
