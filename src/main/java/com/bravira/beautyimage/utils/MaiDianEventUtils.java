/*
 * Reports a tap on an editing asset to Umeng analytics as an "icon_click" event, built from the
 * click model returned by UserHelper.getInstance(); the caller must have stored that model first,
 * or nothing is sent.
 */
package com.bravira.beautyimage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bravira.beautyimage.model.EventClickModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟类型:统计编辑中素材点击
 */

public class MaiDianEventUtils {

    /**
     * Each field except parent_name is sent as "" when null or empty, so a level-"1" event always
     * carries empty zip, preview and file names.
     */
    public static void iconClickEvent(Context context) {
        Map<String, Object> map = new HashMap<>();
        EventClickModel eventClickModel = UserHelper.getInstance().getEventClickModel();
        if (eventClickModel == null) {
            return;
        }
        // Level "1" clears the names and level "2" the file name, on the shared model itself, so
        // later readers of it also see them empty.
        if ("1".equals(eventClickModel.eventLevel)) {
            eventClickModel.zipName="";
            eventClickModel.previewName="";
            eventClickModel.fileName="";
        } else if ("2".equals(eventClickModel.eventLevel)) {
            eventClickModel.fileName="";
        }

        map.put("click_type", "click");//固定字段
        map.put("parent_name",eventClickModel.parentName);
        map.put("event_name",  TextUtils.isEmpty(eventClickModel.eventName) ? "" : eventClickModel.eventName);
        map.put("event_level", TextUtils.isEmpty(eventClickModel.eventLevel) ? "" : eventClickModel.eventLevel);
        map.put("preview_name", TextUtils.isEmpty(eventClickModel.previewName) ? "" : eventClickModel.previewName);
        map.put("zip_name", TextUtils.isEmpty(eventClickModel.zipName) ? "" : eventClickModel.zipName);
        map.put("file_name", TextUtils.isEmpty(eventClickModel.fileName) ? "" : eventClickModel.fileName);
        // The map becomes the event's attributes under the fixed event key "icon_click", and
        // click_type is always "click".
        MobclickAgent.onEventObject(context, "icon_click", map);
    }
}
