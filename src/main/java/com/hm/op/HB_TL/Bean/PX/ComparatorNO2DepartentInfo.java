/*
 * Sorts SiteInfo items by NO2 in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class ComparatorNO2DepartentInfo implements Comparator<SiteInfo> {

    @Override
    public int compare(SiteInfo lhs, SiteInfo rhs) {
        // Subtracts the converted values: NO2 40 vs 25 gives 15, so 25 sorts first.
        return StringUtils.removeNullToInt(lhs.NO2) - StringUtils.removeNullToInt(rhs.NO2);
    }

}
