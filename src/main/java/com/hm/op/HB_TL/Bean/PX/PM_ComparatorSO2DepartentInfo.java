/*
 * Sorts AirInfo items by SO2 in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class PM_ComparatorSO2DepartentInfo implements Comparator<AirInfo> {

    @Override
    public int compare(AirInfo lhs, AirInfo rhs) {
        // Subtracts the converted values: SO2 18 vs 6 gives 12, so 6 sorts first.
        return StringUtils.removeNullToInt(lhs.SO2) - StringUtils.removeNullToInt(rhs.SO2);
    }

}
