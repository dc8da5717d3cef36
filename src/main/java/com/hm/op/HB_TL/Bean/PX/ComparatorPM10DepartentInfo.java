/*
 * Sorts SiteInfo items by PM10 in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class ComparatorPM10DepartentInfo implements Comparator<SiteInfo> {

    @Override
    public int compare(SiteInfo lhs, SiteInfo rhs) {
        // Subtracts the converted values: PM10 70 vs 90 gives -20, so 70 sorts first.
        return StringUtils.removeNullToInt(lhs.PM10) - StringUtils.removeNullToInt(rhs.PM10);
    }

}
