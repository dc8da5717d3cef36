/*
 * Checks rules that need no Android runtime. ToolsUtils.getJBby turns a value into a level under a
 * given code, and three comparators order site and city beans. Each test builds plain beans,
 * classifies or sorts them, and compares the outcome as one joined string, so a failure shows the
 * whole table or order at once.
 */
package com.hm.op.HB_TL.air;

import static org.junit.Assert.assertEquals;

import com.hm.op.HB_TL.Bean.Air.AirInfo;
import com.hm.op.HB_TL.Bean.Air.SiteInfo;
import com.hm.op.HB_TL.Bean.PX.ComparatorAQIDepartentInfo;
import com.hm.op.HB_TL.Bean.PX.ComparatorCODepartentInfo;
import com.hm.op.HB_TL.Bean.PX.PM_ComparatorPM25DepartentInfo;
import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the air screens rest on: the level of a value, and the sort orders of the site grid and the ranking. */
public class AirRulesTest {

    /**
     * Classifies each value under one code, always passing 0 as the middle argument, so each
     * assert below reads as a value-to-level table.
     */
    private static int[] levels(int code, int... values) {
        return Arrays.stream(values).map(v -> ToolsUtils.getJBby(v, 0, code)).toArray();
    }

    @Test
    public void levelsFollowTheBreakpoints() {
        // Under code 0 each breakpoint stays in the lower level: 50 gives 1 and 51 gives 2, 300
        // gives 5 and 301 gives 6, 500 gives 6 and 501 gives 7.
        assertEquals("[1, 1, 2, 2, 3, 4, 5, 5, 6, 6, 7]", Arrays.toString(levels(0, 0, 50, 51, 100, 101, 151, 201, 300, 301, 500, 501)));
        assertEquals("[1, 2, 3, 4, 5, 6, 7]", Arrays.toString(levels(1, 35, 36, 76, 116, 151, 251, 501)));
        assertEquals("[1, 2, 3, 6]", Arrays.toString(levels(6, 2, 3, 5, 37)));
        // No value (removeNullToInt gives -1) has no level.
        assertEquals(0, ToolsUtils.getJBby(StringUtils.removeNullToInt(""), 0, 0));
    }

    private static SiteInfo site(String name, String aqi, String co) {
        SiteInfo s = new SiteInfo();
        s.PositionName = name;
        s.AQI = aqi;
        s.CO = co;
        return s;
    }

    private static String names(List<SiteInfo> sites) {
        StringBuilder b = new StringBuilder();
        sites.forEach(s -> b.append(s.PositionName));
        return b.toString();
    }

    @Test
    public void sitesSortByValueWithMissingFirstAndCoAsADecimal() {
        // b has an empty AQI, so the AQI order puts it first. The CO order then compares decimals
        // (0.6, 0.9, 1.6) and moves b to the end.
        List<SiteInfo> sites = new ArrayList<>(Arrays.asList(site("a", "90", "0.9"), site("b", "", "1.6"), site("c", "45", "0.6")));
        sites.sort(new ComparatorAQIDepartentInfo());
        assertEquals("bca", names(sites));
        sites.sort(new ComparatorCODepartentInfo());
        assertEquals("cab", names(sites));
    }

    @Test
    public void citiesSortByValue() {
        List<AirInfo> cities = new ArrayList<>();
        // Each value is also the name. 143 ending last shows a numeric order, since as text "143"
        // would sort before "29".
        for (String v : new String[]{"60", "29", "143"}) {
            AirInfo a = new AirInfo();
            a.Name = v;
            a.PM25 = v;
            cities.add(a);
        }
        cities.sort(new PM_ComparatorPM25DepartentInfo());
        assertEquals("29 60 143", cities.get(0).Name + " " + cities.get(1).Name + " " + cities.get(2).Name);
    }
}
