/*
 * Sorts AirInfo items by NO2 in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class PM_ComparatorNO2DepartentInfo implements Comparator<AirInfo> {

    @Override
    public int compare(AirInfo lhs, AirInfo rhs) {
        // Subtracts the converted values: NO2 30 vs 45 gives -15, so 30 sorts first.
        return StringUtils.removeNullToInt(lhs.NO2) - StringUtils.removeNullToInt(rhs.NO2);
    }

}
