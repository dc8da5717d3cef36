/*
 * Callback contract for a file download's progress, finished file or failure.
 */
package com.hm.op.HB_TL.Receiver;

import java.io.File;

public interface DownInter {
	 void onSuccess(File result);
	 void onError();
	 void onLoading(long total, long current);
}
