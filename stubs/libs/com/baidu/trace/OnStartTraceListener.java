/* Stand-in for the Baidu trace SDK (鹰眼 v2): result of LBSTraceClient.startTrace. */
package com.baidu.trace;

public interface OnStartTraceListener {
    /** code 0: started; other codes: the reason it did not start. */
    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte type, String message);
}
