/*
 * Sorts AirInfo items by O3 in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class PM_ComparatorO3DepartentInfo implements Comparator<AirInfo> {

    @Override
    public int compare(AirInfo lhs, AirInfo rhs) {
        // Subtracts the converted values: O3 120 vs 80 gives 40, so 80 sorts first.
        return StringUtils.removeNullToInt(lhs.O3) - StringUtils.removeNullToInt(rhs.O3);
    }

}
