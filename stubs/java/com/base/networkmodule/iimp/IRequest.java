// Replacement for the maker's network module request interface: what a screen offers to send a request.
package com.base.networkmodule.iimp;

import com.base.networkmodule.config.BaseDefaultConfig;

import java.util.Map;

public interface IRequest {

    /** method is a Volley Request.Method value (1 = POST); params are sent as form fields. */
    void requestData(int method, String url, Map<String, String> params, Class<?> clazz, BaseDefaultConfig config);
}
