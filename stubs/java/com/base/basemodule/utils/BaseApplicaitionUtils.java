// Replacement for the maker's base module holder of the application context.
package com.base.basemodule.utils;

import android.app.Application;
import android.content.Context;

public class BaseApplicaitionUtils {

    public static Context context;
    public static Application application;
}
