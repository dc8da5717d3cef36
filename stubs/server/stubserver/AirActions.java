package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.success;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stub server's answers for the air screens, from data/air.json: a city's weather
 * (GetWeather), its current readings with the forecast and its national (GK) and provincial sites
 * (GetCityAQIBase), its last 24 hours and 7 days (GetCityAQIList), all cities (GetCityList), and a
 * site's readings and history (GetSiteAQIBase, GetSiteAQIList; a GK site by its code, any other by
 * its name). A city's readings are the mean of its GK sites' readings; the history scales the
 * readings by the data's hour and day factors, the last hour and day being the current ones.
 */
class AirActions {

    private static final String[] VALUES = {"AQI", "PM25", "PM10", "O3", "NO2", "SO2", "CO"};
    private static final String[] WEATHER = {"Weather", "Temperature", "WindDirection", "WindPower", "Humidity", "WeatherCode"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer server) {
        JSONObject data = StubServer.data("air");
        server.action("GetWeather", request -> {
            String name = request.json.getString("City");
            JSONObject city = data.getJSONObject("cities").getJSONObject(name);
            if (city == null) {
                return fail("没有城市“" + name + "”的天气");
            }
            JSONObject weather = new JSONObject();
            weather.put("City", name);
            for (String key : WEATHER) {
                weather.put(key, city.getString(key));
            }
            weather.put("ReportTime", data.getString("time"));
            JSONArray result = new JSONArray();
            result.add(weather);
            return success(result);
        });
        server.action("GetCityAQIBase", request -> {
            String name = request.json.getString("City");
            JSONObject city = data.getJSONObject("cities").getJSONObject(name);
            if (city == null) {
                return fail("没有城市“" + name + "”的空气质量数据");
            }
            JSONObject result = cityReading(data, name);
            LocalDateTime noon = now(data).withHour(12).withMinute(0).withSecond(0);
            JSONArray forecast = new JSONArray();
            for (int i = 0; i < city.getJSONArray("forecast").size(); i++) {
                JSONObject day = (JSONObject) city.getJSONArray("forecast").getJSONObject(i).clone();
                day.put("CityName", city.getString("Name"));
                day.put("ResultDate", "/Date(" + noon.plusDays(i).toInstant(ZoneOffset.ofHours(8)).toEpochMilli() + "+0800)/");
                day.put("CreateTime", data.getString("time"));
                forecast.add(day);
            }
            result.put("AQIYB", forecast.toJSONString());
            result.put("GKSiteAQI", sites(data, name, true).toJSONString());
            result.put("SKSiteAQI", sites(data, name, false).toJSONString());
            return success(result);
        });
        server.action("GetCityAQIList", request -> {
            String name = request.json.getString("City");
            if (data.getJSONObject("cities").getJSONObject(name) == null) {
                return fail("没有城市“" + name + "”的历史数据");
            }
            return history(data, cityReading(data, name));
        });
        server.action("GetCityList", request -> {
            JSONArray result = new JSONArray();
            for (Map.Entry<String, Object> city : data.getJSONObject("cities").entrySet()) {
                JSONObject reading = cityReading(data, city.getKey());
                reading.put("Name", ((JSONObject) city.getValue()).getString("Name"));
                reading.put("AQILevel", level(reading.getIntValue("AQI")));
                result.add(reading);
            }
            return success(result);
        });
        server.action("GetSiteAQIBase", request -> {
            JSONObject site = site(data, request.json);
            return site == null ? fail("没有站点“" + request.json.getString("StationCode") + "”的数据") : success(reading(data, site));
        });
        server.action("GetSiteAQIList", request -> {
            JSONObject site = site(data, request.json);
            return site == null ? fail("没有站点“" + request.json.getString("StationCode") + "”的历史数据") : history(data, reading(data, site));
        });
    }

    private static LocalDateTime now(JSONObject data) {
        return LocalDateTime.parse(data.getString("time"), TIME);
    }

    /** The city's GK (national) or other (provincial) sites, as the app's SiteInfo rows. */
    private static JSONArray sites(JSONObject data, String city, boolean gk) {
        JSONArray result = new JSONArray();
        for (Object o : data.getJSONArray("sites")) {
            JSONObject site = (JSONObject) o;
            if (city.equals(site.getString("City")) && gk == "GK".equals(site.getString("LX"))) {
                result.add(site);
            }
        }
        return result;
    }

    /** The site named by the request: a GK site by its code, any other by its name (sent as StationCode). */
    private static JSONObject site(JSONObject data, JSONObject request) {
        String lx = request.getString("LX"), key = "GK".equals(lx) ? "StationCode" : "PositionName";
        for (Object o : data.getJSONArray("sites")) {
            JSONObject site = (JSONObject) o;
            if (site.getString("LX").equals(lx) && site.getString(key).equals(request.getString("StationCode"))) {
                return site;
            }
        }
        return null;
    }

    /** A site's current reading in the app's AirInfo names. */
    private static JSONObject reading(JSONObject data, JSONObject site) {
        JSONObject reading = new JSONObject();
        for (String key : VALUES) {
            reading.put(key, site.getString("PM25".equals(key) ? "PM2_5" : key));
        }
        reading.put("PrimaryPollutant", site.getString("PrimaryPollutant"));
        reading.put("TimePoint", data.getString("time"));
        return reading;
    }

    /** The mean of the city's GK sites' readings (sites without a value left out); the primary pollutant of the worst site. */
    private static JSONObject cityReading(JSONObject data, String city) {
        List<JSONObject> readings = new ArrayList<>();
        for (Object site : sites(data, city, true)) {
            readings.add(reading(data, (JSONObject) site));
        }
        JSONObject result = new JSONObject();
        for (String key : VALUES) {
            double sum = 0;
            int n = 0;
            for (JSONObject reading : readings) {
                if (!reading.getString(key).isEmpty()) {
                    sum += reading.getDoubleValue(key);
                    n++;
                }
            }
            result.put(key, n == 0 ? "" : format(key, sum / n));
        }
        JSONObject worst = null;
        for (JSONObject reading : readings) {
            if (worst == null || reading.getIntValue("AQI") > worst.getIntValue("AQI")) {
                worst = reading;
            }
        }
        result.put("PrimaryPollutant", worst == null ? "" : worst.getString("PrimaryPollutant"));
        result.put("TimePoint", data.getString("time"));
        return result;
    }

    /** Result24H (hourly, oldest first) and ResultWeek (daily) of a reading, scaled by the data's factors. */
    private static JSONObject history(JSONObject data, JSONObject reading) {
        JSONObject answer = success(null);
        answer.remove("Result");
        answer.put("Result24H", series(reading, data.getJSONArray("hourFactors"), now(data), false));
        answer.put("ResultWeek", series(reading, data.getJSONArray("dayFactors"), now(data).withHour(0), true));
        return answer;
    }

    private static JSONArray series(JSONObject reading, JSONArray factors, LocalDateTime last, boolean days) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < factors.size(); i++) {
            int back = factors.size() - 1 - i;
            JSONObject point = new JSONObject();
            point.put("TimePoint", (days ? last.minusDays(back) : last.minusHours(back)).format(TIME));
            for (String key : VALUES) {
                String value = reading.getString(key);
                point.put(key, value.isEmpty() ? "" : format(key, Double.parseDouble(value) * factors.getDoubleValue(i)));
            }
            result.add(point);
        }
        return result;
    }

    private static String format(String key, double value) {
        return "CO".equals(key) ? String.format(java.util.Locale.ROOT, "%.1f", value) : String.valueOf(Math.round(value));
    }

    private static String level(int aqi) {
        String[] names = {"优", "良", "轻度污染", "中度污染", "重度污染"};
        int[] limits = {50, 100, 150, 200, 300};
        for (int i = 0; i < limits.length; i++) {
            if (aqi <= limits[i]) {
                return names[i];
            }
        }
        return "严重污染";
    }
}
