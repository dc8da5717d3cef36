/*
 * Sorts SiteInfo items by the PM2_5 field in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class ComparatorPM25DepartentInfo implements Comparator<SiteInfo> {

    @Override
    public int compare(SiteInfo lhs, SiteInfo rhs) {
        // Subtracts the converted values: PM2_5 35 vs 12 gives 23, so 12 sorts first.
        return StringUtils.removeNullToInt(lhs.PM2_5) - StringUtils.removeNullToInt(rhs.PM2_5);
    }

}
