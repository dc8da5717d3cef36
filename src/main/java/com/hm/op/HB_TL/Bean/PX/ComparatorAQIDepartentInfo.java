/*
 * Sorts SiteInfo items by AQI in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class ComparatorAQIDepartentInfo implements Comparator<SiteInfo> {

    @Override
    public int compare(SiteInfo lhs, SiteInfo rhs) {
        // Returns the difference of the converted values: AQI 80 vs 120 gives -40, so 80 sorts
        // first.
        return StringUtils.removeNullToInt(lhs.AQI) - StringUtils.removeNullToInt(rhs.AQI);
    }

}
