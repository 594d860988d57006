// Replacement for the maker's network module request settings: loading dialog, answer cache and receiver.
package com.base.networkmodule.config;

import com.base.networkmodule.iimp.IResponse;

public class BaseDefaultConfig {

    /** Show the screen's loading dialog until the answer or the error comes. */
    public final boolean showLoading;
    /** Keep the answer's JSON and answer from it when the server can't be reached. */
    public final boolean useCache;
    public final IResponse iResponse;

    public BaseDefaultConfig(boolean showLoading, boolean useCache, IResponse iResponse) {
        this.showLoading = showLoading;
        this.useCache = useCache;
        this.iResponse = iResponse;
    }
}
