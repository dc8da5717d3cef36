/* Stand-in for the Baidu trace SDK (鹰眼 v2, not served by Maven Central): the trace of one device (entity) of a trace service. */
package com.baidu.trace;

import android.content.Context;

public class Trace {
    final long serviceId;
    final String entityName;
    /** 0: no upload, no alarms; 1: alarms only; 2: positions uploaded and alarms. */
    final int traceType;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }
}
