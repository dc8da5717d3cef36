/*
 * Carries a single int, sel, in a Serializable object.
 */
package com.hm.op.HB_TL.Bean.MessageEventBean;

import java.io.Serializable;

public class LoginEvent implements Serializable {
    public int sel;
}
