package com.bravira.beautyimage.network;

import com.bravira.beautyimage.R;
import com.bravira.beautyimage.base.JFTBaseApplication;

import java.util.HashMap;
import java.util.Map;

public class NetUtils {

    /**
     * The server's base address (res/values/strings.xml server_url) followed by the path.
     */
    public static String getURL(String path) {
        return JFTBaseApplication.instance.getString(R.string.server_url) + path;
    }

    /**
     * The request's form fields as text. Null values are left out, since a form field has no null.
     */
    public static Map<String, String> getParams(Map<String, Object> params) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return fields;
    }
}
