package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.success;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stub server's answers for the map screens, from data/map.json: the city's air stations
 * (GetStation: air.json's sites with the coordinates kept here), the pollution sources a page at a
 * time, nearest to the JD/WD sent first (GetWRYX), the water stations (GetWaterStation) and a
 * city's live photos (GetAQIIMG, images under files/).
 */
class MapActions {

    static void register(StubServer server) {
        JSONObject data = StubServer.data("map");
        server.action("GetStation", request -> {
            JSONObject air = StubServer.data("air");
            JSONArray result = new JSONArray();
            for (Object o : air.getJSONArray("sites")) {
                JSONObject site = (JSONObject) o;
                if (data.getString("city").equals(site.getString("City"))) {
                    JSONArray at = data.getJSONObject("stations").getJSONArray(site.getString("StationCode"));
                    JSONObject station = (JSONObject) site.clone();
                    station.put("PM25", site.getString("PM2_5"));
                    station.put("Longitude", at == null ? "" : at.getString(0));
                    station.put("Latitude", at == null ? "" : at.getString(1));
                    station.put("TimePoint", air.getString("time"));
                    result.add(station);
                }
            }
            return success(result);
        });
        server.action("GetWaterStation", request -> success(data.getJSONArray("water")));
        server.action("GetWRYX", request -> {
            int size = request.json.getIntValue("PageSize");
            int page = request.json.getIntValue("PageNo");
            if (size <= 0 || page <= 0) {
                return fail("分页参数错误");
            }
            double jd = request.json.getDoubleValue("JD");
            double wd = request.json.getDoubleValue("WD");
            List<JSONObject> rows = new ArrayList<>(data.getJSONArray("sources").toJavaList(JSONObject.class));
            rows.sort(Comparator.comparingDouble(row -> Math.pow(row.getDoubleValue("JD") - jd, 2) + Math.pow(row.getDoubleValue("WD") - wd, 2)));
            int from = Math.min((page - 1) * size, rows.size());
            JSONArray result = new JSONArray();
            result.addAll(rows.subList(from, Math.min(from + size, rows.size())));
            return success(result);
        });
        server.action("GetAQIIMG", request -> {
            String city = request.json.getString("City");
            JSONArray photos = city == null ? null : data.getJSONObject("photos").getJSONArray(city);
            return photos == null ? fail("暂无" + city + "的实景照片") : success(photos);
        });
    }
}
