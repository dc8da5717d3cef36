/*
 * Sorts AirInfo items by CO in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class PM_ComparatorCODepartentInfo implements Comparator<AirInfo> {

    @Override
    public int compare(AirInfo lhs, AirInfo rhs) {
        // Double.compare gives a negative, zero or positive result, e.g. 1.2 vs 0.7 is positive,
        // so 0.7 sorts first.
        return Double.compare(StringUtils.removeNullToDouble(lhs.CO), StringUtils.removeNullToDouble(rhs.CO));
    }

}
