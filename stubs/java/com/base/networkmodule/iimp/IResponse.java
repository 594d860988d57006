// Replacement for the maker's network module response interface: receives a parsed answer or a failure.
package com.base.networkmodule.iimp;

import com.android.volley.VolleyError;

public interface IResponse {

    void onResponse(Object response);

    void onErrorResponse(VolleyError error);
}
