/*
 * Factory that builds xUtils RequestParams aimed at one fixed service address.
 */
package com.hm.op.HB_TL.Bean;

import org.xutils.http.RequestParams;

public class MyRequestParams extends RequestParams {
	private static RequestParams requestParams;
	public static RequestParams getRequestParamsIntence(){
		// Each call creates a new RequestParams and overwrites the static field. Earlier callers
		// keep their own objects, and nothing is reused between calls.
		requestParams = new RequestParams("http://air.example:8080/AirService/Service/Services.aspx");
		return requestParams;
	}
}
