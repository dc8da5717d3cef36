package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.error;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The stub server's answers for the report and photo screens, from data/ssp.json: appSsp pick lists,
 * uploads (stored under the report's fjid), reports (stored, listed by user, one by id and executionId);
 * Services.aspx photo posts (near JD/WD, one post, a like or dislike per user that may change, labels, a user's posts).
 */
class SspActions {

    static final String HOST = "http://203.0.113.10:9015";

    static void register(StubServer server) {
        JSONObject data = StubServer.data("ssp");
        for (String[] list : new String[][]{{"getArea", "areas"}, {"getJbfl", "jbfl"}, {"getWrzl", "wrzl"}, {"getJblx", "jblx"}}) {
            server.ssp(list[0], request -> answer(data.getJSONArray(list[1])));
        }
        server.ssp("uploadImage", request -> {
            String fjid = request.form.get("fjid");
            byte[] file = request.files.get("file");
            if (fjid == null || fjid.isEmpty() || file == null || file.length == 0) {
                return error("缺少附件、附件为空或缺少附件编号");
            }
            JSONArray names = data.getJSONObject("uploads").getJSONArray(fjid);
            if (names == null) {
                data.getJSONObject("uploads").put(fjid, names = new JSONArray());
            }
            String name = (names.size() + 1) + "_" + request.fileNames.get("file");
            names.add(name);
            server.store("/bbxzsp/upload/" + fjid + "/" + name, file);
            return answer(imgPath(fjid, name));
        });
        server.ssp("report", request -> {
            JSONObject report = request.json;
            if (report.isEmpty()) {
                return error("举报信息为空");
            }
            JSONArray reports = data.getJSONArray("reports");
            String id = String.valueOf(reports.size() + 1);
            report.put("id", id);
            report.put("executionId", "exec." + id);
            report.put("activityName", "待受理");
            reports.add(report);
            return answer(id);
        });
        server.ssp("reportList", request -> {
            String user = request.json.getString("userName");
            if (user == null || user.isEmpty()) {
                return error("用户名不能为空");
            }
            int size = request.json.getIntValue("pageSize"), page = request.json.getIntValue("pageNum");
            List<JSONObject> mine = data.getJSONArray("reports").toJavaList(JSONObject.class).stream()
                    .filter(r -> user.equals(r.getString("ngrloginname")) || user.equals(r.getString("creater")))
                    .sorted(Comparator.comparingLong((JSONObject r) -> r.getLongValue("createTime")).reversed())
                    .skip((long) Math.max(page - 1, 0) * size).limit(size).collect(Collectors.toList());
            JSONArray rows = new JSONArray();
            for (JSONObject r : mine) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"id", "executionId", "jbqkms", "bjbdwmc", "bjbdwdz", "bjbdwxzq", "jbfl", "jblx", "wrzl", "fjid", "creater"}) {
                    row.put(key.equals("executionId") ? "EXECUTION_" : key.toUpperCase(), r.getString(key));
                }
                row.put("JBR_NAME", r.getString("jbrName"));
                row.put("JBR_MOBILE", r.getString("jbrMobile"));
                row.put("NGRLOGINNAME", r.getString("ngrloginname"));
                JSONArray names = data.getJSONObject("uploads").getJSONArray(r.getString("fjid"));
                row.put("imgPath", names == null || names.isEmpty() ? "" : imgPath(r.getString("fjid"), names.getString(0)));
                rows.add(row);
            }
            return answer(rows);
        });
        server.ssp("reportInfo", request -> {
            for (JSONObject r : data.getJSONArray("reports").toJavaList(JSONObject.class)) {
                if (r.getString("id").equals(request.json.getString("id")) && r.getString("executionId").equals(request.json.getString("executionId"))) {
                    JSONArray imgList = new JSONArray();
                    JSONArray names = data.getJSONObject("uploads").getJSONArray(r.getString("fjid"));
                    for (int i = 0; names != null && i < names.size(); i++) {
                        imgList.add(new JSONObject().fluentPut("id", r.getString("fjid") + "." + (i + 1)).fluentPut("fileId", r.getString("fjid"))
                                .fluentPut("fileName", names.getString(i)).fluentPut("path", imgPath(r.getString("fjid"), names.getString(i)))
                                .fluentPut("uploadNum", String.valueOf(i + 1)).fluentPut("type", "image").fluentPut("isUpload", "1"));
                    }
                    return answer(new JSONObject().fluentPut("report", r).fluentPut("imgList", imgList));
                }
            }
            return error("举报信息不存在");
        });

        JSONArray posts = data.getJSONArray("posts");
        server.action("GetSSP", request -> {
            String jd = request.json.getString("JD"), wd = request.json.getString("WD");
            boolean located = jd != null && !jd.isEmpty() && wd != null && !wd.isEmpty();
            int size = Integer.parseInt(request.json.getString("PageSize")), page = Integer.parseInt(request.json.getString("PageNo"));
            Comparator<JSONObject> order = "1".equals(request.json.getString("Order")) && located
                    ? Comparator.comparingDouble(p -> distanceKm(p, jd, wd))
                    : Comparator.comparing((JSONObject p) -> p.getString("CreateTime")).reversed();
            List<JSONObject> near = posts.toJavaList(JSONObject.class).stream()
                    .filter(p -> !located || distanceKm(p, jd, wd) <= 50)
                    .sorted(order).skip((long) (page - 1) * size).limit(size).map(SspActions::info).collect(Collectors.toList());
            return status("Success", "Result", near);
        });
        server.action("GetSSPMX", request -> {
            JSONObject post = post(posts, request.json.getString("UID"));
            if (post == null) {
                return status("Fail", "BZ", "未找到该晒图");
            }
            post.put("CKS", String.valueOf(post.getIntValue("CKS") + 1));
            JSONArray pics = new JSONArray();
            for (Object pic : post.getJSONArray("pics")) {
                pics.add(info(post).fluentPut("PicUrl", pic));
            }
            return status("Success", "Result", pics).fluentPut("PicMain", new JSONArray().fluentAdd(info(post)));
        });
        server.action("SSPDZ", request -> {
            JSONObject post = post(posts, request.json.getString("UID"));
            String user = request.json.getString("UserID");
            if (post == null) {
                return status("Fail", "Result", "未找到该晒图");
            }
            JSONObject voters = post.getJSONObject("voters");
            if (voters == null) {
                post.put("voters", voters = new JSONObject());
            }
            String vote = request.json.getString("SFQX"), before = voters.getString(user);
            if (vote.equals(before)) {
                return status("Fail", "Result", "您已评价过该晒图");
            }
            if (before != null) {
                String undo = "1".equals(before) ? "DZS" : "BXZS";
                post.put(undo, String.valueOf(post.getIntValue(undo) - 1));
            }
            String count = "1".equals(vote) ? "DZS" : "BXZS";
            voters.put(user, vote);
            post.put(count, String.valueOf(post.getIntValue(count) + 1));
            return status("Success", "Result", "操作成功");
        });
        server.action("GetSSPLX", request -> status("Success", "Result", data.getJSONArray("labels")));
        server.action("MYSSP", request -> {
            String user = request.json.getString("UserID");
            if (user == null || user.isEmpty()) {
                return status("Fail", "BZ", "缺少用户编号");
            }
            return status("Success", "Result", posts.toJavaList(JSONObject.class).stream()
                    .filter(p -> user.equals(p.getString("UserID"))).map(SspActions::info).collect(Collectors.toList()));
        });
    }

    private static JSONObject status(String status, String key, Object value) {
        return new JSONObject().fluentPut("Status", status).fluentPut(key, value);
    }

    private static String imgPath(String fjid, String name) {
        return HOST + "/bbxzsp/upload/" + fjid + "/" + name;
    }

    private static JSONObject post(JSONArray posts, String uid) {
        return StubServer.find(posts, "UID", uid);
    }

    /** A post as the app's PhoneImgInfo: its fields and its first picture (none: ""), without the pictures list and voters. */
    private static JSONObject info(JSONObject post) {
        JSONObject info = new JSONObject(new java.util.LinkedHashMap<>(post));
        info.put("ID", post.getString("UID"));
        info.put("PicUrl", post.getJSONArray("pics").isEmpty() ? "" : post.getJSONArray("pics").getString(0));
        info.remove("pics");
        info.remove("voters");
        return info;
    }

    private static double distanceKm(JSONObject post, String jd, String wd) {
        double lat1 = Math.toRadians(Double.parseDouble(wd)), lat2 = Math.toRadians(post.getDoubleValue("WD"));
        double dLon = Math.toRadians(post.getDoubleValue("JD") - Double.parseDouble(jd));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
