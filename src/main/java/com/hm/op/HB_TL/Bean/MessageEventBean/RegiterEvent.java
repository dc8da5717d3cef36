/*
 * Carries an int sel together with a phone number and pwd string.
 */
package com.hm.op.HB_TL.Bean.MessageEventBean;

import java.io.Serializable;

public class RegiterEvent implements Serializable {
    public int sel;
    public String phoneNum;
    public String pwd;
}
