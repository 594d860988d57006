// Stand-in for the analytics SDK's event API; sends nothing anywhere, only logs events with tag "umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("umeng", eventId + " " + map);
    }
}
