/*
 * Empty class that only implements Serializable and declares no fields or methods.
 */
package com.hm.op.HB_TL.Bean;

import java.io.Serializable;

public class BaseInfo implements Serializable{
}
