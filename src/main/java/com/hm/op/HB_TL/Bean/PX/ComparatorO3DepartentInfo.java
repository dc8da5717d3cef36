/*
 * Sorts SiteInfo items by O3 in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class ComparatorO3DepartentInfo implements Comparator<SiteInfo> {

    @Override
    public int compare(SiteInfo lhs, SiteInfo rhs) {
        // Subtracts the converted values: O3 100 vs 100 gives 0, so the two count as equal.
        return StringUtils.removeNullToInt(lhs.O3) - StringUtils.removeNullToInt(rhs.O3);
    }

}
