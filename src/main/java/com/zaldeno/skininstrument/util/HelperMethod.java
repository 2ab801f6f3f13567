/*
 * Turns server JSON responses into typed objects with fastjson. Most methods expect a JSON array
 * whose first element carries a "msg" status field. They check that field and then bind either the
 * first element or the whole array to the requested class, returning null when the status means
 * failure or no data. Only getActivating and getActivatingDetail catch errors. Elsewhere a null or
 * empty input surfaces as an exception from fastjson or from getJSONObject(0).
 */
package com.zaldeno.skininstrument.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 工具类，专门解析http返回的json数据
 */
public class HelperMethod {
    /**
     * Parses the text twice: once generically to test msg, then bound to the class. A missing msg
     * passes, since only "fail" returns null.
     */
    public static <T> T getObjectFromJsonObjectString(String json, Class<T> clssname) {
        JSONObject obj = JSONObject.parseObject(json);
        if (obj == null || "fail".equals(obj.getString("msg"))) {
            return null;
        }
        T t = JSONObject.parseObject(json, clssname);
        return t;
    }

    public static <T> List<T> getListFromJsonString(String json, Class<T> clssname) {
        JSONArray jsonArray = JSONArray.parseArray(json);
        // Only element 0 is consulted. Its "phoneWateroiltestInquiry" field is read back as JSON
        // text and bound as the list. For example,
        // [{"msg":"success","phoneWateroiltestInquiry":[{...},{...}]}] yields two items.
        JSONObject obj = jsonArray.getJSONObject(0);
        String st = obj.getString("msg");
        List<T> list = null;
        if ("success".equals(st)) {
            String jsonArrStr = obj.getString("phoneWateroiltestInquiry");
            list = JSONArray.parseArray(jsonArrStr, clssname);
        }
        return list;
    }

    public static <T> T getObjectFromJsonString(String jsonString, Class<T> clssname) {
        JSONArray jsonArray = JSONArray.parseArray(jsonString);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String st = jsonObject.getString("msg");
        T t = null;
        if ("success".equals(st)) {
            // Element 0 is re-serialized and bound, so the status field and the data share one
            // object. Any later elements are ignored.
            t = JSONObject.parseObject(jsonObject.toString(), clssname);
        }
        return t;
    }

    /**
     * No status check: element 0 is bound whatever its msg says.
     */
    public static <T> T getProductDetailFromJsonString(String productDetailJson, Class<T> clssname) {
        JSONArray jsonArray = JSONArray.parseArray(productDetailJson);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        T Detail = JSONObject.parseObject(jsonObject.toString(), clssname);
        return Detail;
    }

    /**
     * The whole array is bound directly, with no status check.
     */
    public static <T> List<T> getProductsFromJsonString(String productsJson, Class<T> clssname) {
        List<T> skuList = JSONArray.parseArray(productsJson, clssname);
        return skuList;
    }

    public static <T> T getSkinObject(String jsonString, Class<T> clssname) {
        JSONArray jsonArray = JSONArray.parseArray(jsonString);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String st = jsonObject.getString("msg");
        T t = null;
        if ("success".equals(st)) {
            t = JSONObject.parseObject(jsonObject.toString(), clssname);
        }
        return t;
    }

    public static <T> T getScpObject(String jsonString, Class<T> clssname) {
        JSONArray jsonArray = JSONArray.parseArray(jsonString);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String st = jsonObject.getString("msg");
        T t = null;
        // Unlike the success-only methods, any msg other than "fail" is accepted, including a
        // missing one.
        if (!"fail".equals(st)) {
            t = JSONObject.parseObject(jsonObject.toString(), clssname);
        }
        return t;
    }

    public static <T> List<T> getScpRecordsList(String jsonString, Class<T> clssname) {
        JSONArray jsonArray = JSONArray.parseArray(jsonString);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String st = jsonObject.getString("msg");
        List<T> records = null;
        // The whole array is bound, element 0 included, so the element carrying msg is itself one
        // of the returned records.
        if (!"fail".equals(st) && !"Data is empty!".equals(st)) {
            records = JSONArray.parseArray(jsonString, clssname);
        }
        return records;
    }

    public static <T> List<T> getWoDailyRecordsList(String jsonString, Class<T> clssname) {
        JSONArray jsonArray = JSONArray.parseArray(jsonString);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String st = jsonObject.getString("msg");
        List<T> records = null;
        // Same pattern as getScpRecordsList, only the empty-data message differs. The week and
        // month variants below follow it too.
        if (!"fail".equals(st) && !"Daily Data is empty!".equals(st)) {
            records = JSONArray.parseArray(jsonString, clssname);
        }
        return records;
    }

    public static <T> List<T> getWoWeekRecordsList(String jsonString, Class<T> clssname) {
        JSONArray jsonArray = JSONArray.parseArray(jsonString);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String st = jsonObject.getString("msg");
        List<T> records = null;
        if (!"fail".equals(st) && !"Week Data is empty!".equals(st)) {
            records = JSONArray.parseArray(jsonString, clssname);
        }
        return records;
    }

    public static <T> List<T> getWoMonthRecordsList(String jsonString, Class<T> clssname) {
        JSONArray jsonArray = JSONArray.parseArray(jsonString);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String st = jsonObject.getString("msg");
        List<T> records = null;
        if (!"fail".equals(st) && !"Month Data is empty!".equals(st)) {
            records = JSONArray.parseArray(jsonString, clssname);
        }
        return records;
    }

    public static String getStringState(String jsonString) {
        // This response is a single object, not an array. Any msg other than the two recognised
        // values, including none, maps to the registration-failed text.
        JSONObject jsonObject = JSONObject.parseObject(jsonString);
        String msg = jsonObject.getString("msg");
        if ("success".equals(msg)) {
            return "注册成功";
        } else if ("alreadyRegistration".equals(msg)) {
            return "已注册";
        } else {
            return "注册失败";
        }
    }

    public static <T> List<T> getActivating(String jsonString, Class<T> clssname) {
        try {
            JSONArray jsonArray = JSONArray.parseArray(jsonString);
            // throws on an empty array, which yields null below
            jsonArray.getJSONObject(0);
            // The input is parsed a second time and bound whole.
            List<T> list = JSONArray.parseArray(jsonString, clssname);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> List<T> getActivatingDetail(String jsonString, Class<T> clssname) {
        try {
            JSONArray jsonArray = JSONArray.parseArray(jsonString);
            // throws on an empty array, which yields null below
            jsonArray.getJSONObject(0);

            List<T> list = JSONArray.parseArray(jsonString, clssname);

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getServerMessage(String data) {
        // Returns element 0's msg, or null when it has none. getStatus below does exactly the
        // same.
        JSONArray jsonArray = JSONArray.parseArray(data);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String msg = jsonObject.getString("msg");
        return msg;
    }

    public static String getStatus(String data) {
        JSONArray jsonArray = JSONArray.parseArray(data);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String msg = jsonObject.getString("msg");
        return msg;
    }

    public static <T> T getUserInfo(String data, Class<T> clssname) {
        // Binds element 0 with no msg check, so a failure response still produces an object.
        JSONArray jsonArray = JSONArray.parseArray(data);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        return JSONObject.parseObject(jsonObject.toString(), clssname);

    }
}
