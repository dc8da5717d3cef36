/*
 * Pins the string and format helpers to plain input and expected pairs. Blank and null-like text
 * becomes "" or a given default, and loose number text parses with fixed fallbacks. Backslash
 * paths and non-ASCII query text become percent-encoded addresses, and phone numbers and mail
 * addresses are checked against their formats.
 */
package com.hm.op.HB_TL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hm.op.HB_TL.Utils.StringUtils;
import com.hm.op.HB_TL.Utils.ToolsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of StringUtils and ToolsUtils that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void emptyValuesBecomeTheEmptyTextOrTheDefault() {
        // Both null and the word "null", even padded with spaces, come back empty, while real text
        // is only trimmed.
        assertEquals("", StringUtils.removeAnyTypeStr(null));
        assertEquals("", StringUtils.removeAnyTypeStr(" null "));
        assertEquals("铜陵", StringUtils.removeAnyTypeStr(" 铜陵 "));
        assertEquals("匿名", StringUtils.removeAnyTypeStr("", "匿名"));
        assertEquals("张三", StringUtils.removeAnyTypeStr("张三", "匿名"));
    }

    @Test
    public void numbersParseAndMissingOnesFallBack() {
        assertEquals(0.8, StringUtils.removeNullToDouble("0.8"), 0);
        // Text that is not a number falls back to 0 for the double variant but to -1 for the int
        // variant, the same as for null.
        assertEquals(0, StringUtils.removeNullToDouble("—"), 0);
        // The int variant accepts a decimal form such as "35.0".
        assertEquals(35, StringUtils.removeNullToInt("35.0"));
        assertEquals(-1, StringUtils.removeNullToInt(null));
        assertEquals(-1, StringUtils.removeNullToInt("abc"));
    }

    @Test
    public void imagePathsBecomeLoadableAddresses() {
        // Backslashes become slashes and the space becomes %20.
        assertEquals("UpLoad/2026/a%20b.png", StringUtils.toURLString("UpLoad\\2026\\a b.png"));
        // Scheme, host, port and the '?' and '=' separators are kept as they are; only the
        // non-ASCII character is percent-encoded.
        assertEquals("http://h:80/p?a=%E5%9B%BE", StringUtils.toURLString("http://h:80/p?a=图"));
    }

    @Test
    public void phoneAndMailFormats() {
        // Eleven digits starting with 1 pass, while ten digits or a leading 2 fail; a mail address
        // needs a dotted domain after '@'.
        assertTrue(ToolsUtils.isMobileNO("13912345678"));
        assertFalse(ToolsUtils.isMobileNO("1391234567"));
        assertFalse(ToolsUtils.isMobileNO("23912345678"));
        assertTrue(ToolsUtils.isEmail("a.b@mail.example.cn"));
        assertFalse(ToolsUtils.isEmail("a@b"));
    }
}
