/*
 * Sorts SiteInfo items by CO in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class ComparatorCODepartentInfo implements Comparator<SiteInfo> {

    @Override
    public int compare(SiteInfo lhs, SiteInfo rhs) {
        // Double.compare gives a negative, zero or positive result, e.g. 0.6 vs 0.9 is negative,
        // so 0.6 sorts first.
        return Double.compare(StringUtils.removeNullToDouble(lhs.CO), StringUtils.removeNullToDouble(rhs.CO));
    }

}
