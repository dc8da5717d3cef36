package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stub server's answers for the app's configuration: GetAPPJK gives the upload and image
 * addresses of the app named by APPCODE, from data/core.json.
 */
class CoreActions {

    static void register(StubServer server) {
        JSONObject apps = StubServer.data("core").getJSONObject("apps");
        server.action("GetAPPJK", request -> {
            JSONObject app = apps.getJSONObject(request.json.getString("APPCODE"));
            JSONObject answer = new JSONObject();
            if (app == null) {
                answer.put("Status", "Fail");
                answer.put("BZ", "未找到应用" + request.json.getString("APPCODE") + "的配置");
            } else {
                answer.put("Status", "Success");
                JSONArray result = new JSONArray();
                result.add(app);
                answer.put("Result", result);
            }
            return answer;
        });
    }
}
