// Replacement for the maker's network module settings: the application and the ids sent with each request.
package com.base.networkmodule.utils;

import android.app.Application;

public class Init {
    public static Application application;
    public static String userId, token, pushId;
}
