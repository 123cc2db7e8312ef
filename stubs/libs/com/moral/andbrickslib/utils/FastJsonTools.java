// Stand-in for the andbrickslib FastJsonTools: JSON to beans and back, handed on to fastjson.
package com.moral.andbrickslib.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonTools {

    /**
     * One JSON object as a bean; null for null, "", "null" or text that is not such an object.
     */
    public static <T> T getJson(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A JSON array as an ArrayList of beans; null for null, "", "null" or text that is not an array.
     */
    public static <T> List<T> getArrayJson(String json, Class<T> cls) {
        try {
            return JSON.parseArray(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
