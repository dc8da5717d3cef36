/* Stand-in for the Baidu trace SDK (鹰眼 v2): how the client locates the device. */
package com.baidu.trace;

public enum LocationMode {
    /** GPS and network positions. */
    High_Accuracy
}
