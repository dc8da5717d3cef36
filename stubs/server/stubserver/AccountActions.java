package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.error;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * The stub server's answers for the account screens, from data/account.json: login checks the
 * registered users; getYzm issues a code for a phone and keeps it (no SMS can be sent here, so the
 * code is printed); register needs the code issued for that phone and refuses a phone already
 * registered; checkUpdate gives the installation package the server holds (the file itself is
 * served from files/bbxzsp/ + its downloadUri).
 */
class AccountActions {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        JSONObject data = StubServer.data("account");
        JSONArray users = data.getJSONArray("users");
        JSONObject codes = data.getJSONObject("codes");
        server.ssp("login", request -> {
            JSONObject user = user(users, request.json.getString("loginname"));
            if (user == null) {
                return error("用户名不存在！");
            }
            if (!user.getString("sspPassword").equals(request.json.getString("password"))) {
                return error("密码错误！");
            }
            JSONObject success = (JSONObject) user.clone();
            success.remove("sspPassword");
            return answer(success);
        });
        server.ssp("getYzm", request -> {
            String mobile = request.json.getString("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return error("手机号码格式错误！");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            synchronized (codes) {
                codes.put(mobile, code);
            }
            System.out.println("stub server: verification code for " + mobile + " is " + code);
            return answer("验证码已发送");
        });
        server.ssp("register", request -> {
            JSONObject user = request.json;
            String mobile = user.getString("sspMobile");
            synchronized (codes) {
                if (user(users, user.getString("sspUserLoginname")) != null) {
                    return error("该手机号码已注册！");
                }
                if (mobile == null || !mobile.equals(user.getString("sspUserLoginname"))
                        || !String.valueOf(codes.getString(mobile)).equals(user.getString("yzm"))) {
                    return error("验证码错误！");
                }
                codes.remove(mobile);
                user.remove("yzm");
                user.put("id", users.size() + 1);
                users.add(user);
            }
            JSONObject success = (JSONObject) user.clone();
            success.remove("sspPassword");
            return answer(success);
        });
        server.ssp("checkUpdate", request -> {
            JSONObject app = data.getJSONObject("app");
            return app == null ? error("服务器安装包信息不存在！") : answer(app);
        });
    }

    private static JSONObject user(JSONArray users, String loginname) {
        return StubServer.find(users, "sspUserLoginname", loginname);
    }
}
