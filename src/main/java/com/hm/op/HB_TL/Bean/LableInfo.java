/*
 * Serializable label entry with public status, Name and ID fields.
 */
package com.hm.op.HB_TL.Bean;

import java.io.Serializable;

public class LableInfo implements Serializable{

    public int status;
	public String Name;
    public int ID;
}
