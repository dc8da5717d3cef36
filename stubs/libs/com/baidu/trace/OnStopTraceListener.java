/* Stand-in for the Baidu trace SDK (鹰眼 v2): result of LBSTraceClient.stopTrace. */
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceSuccess();

    void onStopTraceFailed(int code, String message);
}
