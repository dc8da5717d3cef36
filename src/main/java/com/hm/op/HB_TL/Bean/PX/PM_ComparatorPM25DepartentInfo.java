/*
 * Sorts AirInfo items by the PM25 field in ascending order.
 */
package com.hm.op.HB_TL.Bean.PX;

import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Utils.StringUtils;

import java.util.Comparator;

public class PM_ComparatorPM25DepartentInfo implements Comparator<AirInfo> {

    @Override
    public int compare(AirInfo lhs, AirInfo rhs) {
        // Subtracts the converted values: PM25 20 vs 75 gives -55, so 20 sorts first.
        return StringUtils.removeNullToInt(lhs.PM25) - StringUtils.removeNullToInt(rhs.PM25);
    }

}
