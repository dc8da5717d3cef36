/*
 * Sorts AirInfo items by PM10 in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class PM_ComparatorPM10DepartentInfo implements Comparator<AirInfo> {

    @Override
    public int compare(AirInfo lhs, AirInfo rhs) {
        // Subtracts the converted values: PM10 50 vs 50 gives 0, so the two count as equal.
        return StringUtils.removeNullToInt(lhs.PM10) - StringUtils.removeNullToInt(rhs.PM10);
    }

}
