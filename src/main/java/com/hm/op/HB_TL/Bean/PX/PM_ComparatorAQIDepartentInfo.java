/*
 * Sorts AirInfo items by AQI in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class PM_ComparatorAQIDepartentInfo implements Comparator<AirInfo> {

    @Override
    public int compare(AirInfo lhs, AirInfo rhs) {
        // Subtracts the converted values: AQI 150 vs 60 gives 90, so 60 sorts first.
        return StringUtils.removeNullToInt(lhs.AQI) - StringUtils.removeNullToInt(rhs.AQI);
    }

}
