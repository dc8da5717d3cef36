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
            return app == null ? StubServer.fail("未找到应用" + request.json.getString("APPCODE") + "的配置")
                    : StubServer.success(new JSONArray().fluentAdd(app));
        });
    }
}
