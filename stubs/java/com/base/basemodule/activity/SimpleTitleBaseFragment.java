// Replacement for the maker's base module fragment: the same code-built title bar above createContentView(),
// init hooks run once per instance after the first onCreateView, and requests answered through the config's
// IResponse on the main thread.
package com.base.basemodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.base.networkmodule.config.BaseDefaultConfig;
import com.base.networkmodule.iimp.IRequest;
import com.base.networkmodule.iimp.IResponse;

import java.util.Map;

public class SimpleTitleBaseFragment extends Fragment implements IRequest, IResponse {

    public Handler baseHandler = new Handler(Looper.getMainLooper());
    private SimpleTitleBaseActivity.TitleBar titleBar;
    private boolean initDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleBar = new SimpleTitleBaseActivity.TitleBar(requireActivity());
        View content = createContentView();
        if (content != null) {
            titleBar.root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return titleBar.root;
    }

    /** Subclasses may hand back a cached root view; the hooks still run only once. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initDone) {
            initDone = true;
            initIntentAndMemData();
            doInitBaseHttp();
        }
    }

    public View createContentView() {
        return null;
    }

    public void initIntentAndMemData() {
    }

    public void doInitBaseHttp() {
    }

    /** Hides the bar; showLine says whether the line under it stays shown. */
    public void hideTitleBar(boolean showLine) {
        titleBar.hide(showLine);
    }

    public SimpleTitleBaseActivity getBaseAppCompatActivity() {
        return (SimpleTitleBaseActivity) getActivity();
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onViewClick(View v) {
    }

    @Override
    public void requestData(int method, String url, Map<String, String> params, Class<?> clazz,
                            final BaseDefaultConfig config) {
        final SimpleTitleBaseActivity host = getBaseAppCompatActivity();
        if (config.showLoading) {
            host.showLoading();
        }
        SimpleTitleBaseActivity.send(method, url, params, clazz, config.useCache ? host.getDataCacheManager() : null,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        if (config.showLoading) {
                            host.cancelLoading();
                        }
                        if (isAdded()) {
                            config.iResponse.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (config.showLoading) {
                            host.cancelLoading();
                        }
                        if (isAdded()) {
                            config.iResponse.onErrorResponse(error);
                        }
                    }
                });
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
