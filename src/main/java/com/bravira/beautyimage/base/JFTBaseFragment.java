/*
 * Base fragment that sets up a network manager, the shared user helper and the host's cache
 * manager each time its view is created. Each BaseBean network response goes to bindData on a
 * success code; any other code goes to handleFailedResponse, which by default only cancels
 * loading. Unlike the activity base, no token is updated here. Clicks go through the same
 * one-second guard. Token, login and button helpers cast the host to JFTBaseActivity, so the
 * fragment must be hosted by one.
 */
package com.bravira.beautyimage.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.base.basemodule.activity.SimpleTitleBaseFragment;
import com.base.basemodule.module.BaseBean;
import com.base.basetoolutilsmodule.measureutils.ConversionUtils;
import com.bravira.beautyimage.network.NetConstant;
import com.bravira.beautyimage.network.NetDataManager;
import com.bravira.beautyimage.utils.LoadingHelper;
import com.bravira.beautyimage.utils.UserHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class JFTBaseFragment extends SimpleTitleBaseFragment {

    public static final int INSTALL_PERMISS_CODE = 210;
    /**
     * Starts true and is set to false once doInitBaseHttp runs.
     */
    public boolean isFirst = true;
    /**
     * Mirrors the latest onHiddenChanged value.
     */
    protected boolean isFragmentHidden = false;
    private int oldId = -1;
    private long lastClickTime;
    private ArrayList<View> clickView;
    public NetDataManager dataManager;
    public UserHelper userHelper;
    //版本更新文本消息
    private TextView textUpdate;
    private String url;
    private boolean isToastVersion = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        dataManager = new NetDataManager(this);
        userHelper = JFTBaseApplication.instance.getUserHelper();
        // Sets the cache manager on the host before the parent builds the view, so the parent's
        // setup can already use it.
        getBaseAppCompatActivity().setDataCacheManager(JFTBaseApplication.instance.getDataCacheManager());
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // This fragment checks live responses in onResponse, whereas the activity base checks them
        // in cacheResponse.
        if (response instanceof BaseBean) {
            checkResponse((BaseBean) response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        LoadingHelper.getInstance().cancelLoading();
    }

    /**
     * 校验返回数据参数
     *
     * @param baseBean
     */
    private void checkResponse(BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        // Exceptions from bindData or handleFailedResponse are caught and printed, so a subclass
        // error does not reach the network callback.
        try {
            if (NetConstant.HTTP_SUCCESS.equals(baseBean.code)) {
                bindData(baseBean);
            } else {
                handleFailedResponse(baseBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定数据
     *
     * @param baseBean
     */
    public void bindData(BaseBean baseBean) {

    }

    @Override
    public View createContentView() {
        return null;
    }

    /**
     * 失败处理
     *
     * @param baseBean
     */
    public void handleFailedResponse(BaseBean baseBean) {
        // By default no toast is shown and no re-login codes are handled; only loading is
        // cancelled.
        LoadingHelper.getInstance().cancelLoading();
    }

    /**
     * 获取用户token
     *
     * @return
     */
    public String getUserToken() {
        // Reads the token through the host activity; a host of any other type throws
        // ClassCastException.
        return ((JFTBaseActivity) getActivity()).getUserToken();
    }
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        avoidDouleClick(v);
        ConversionUtils.cancleKeyCode(getContext());
    }

    /**
     * 避免View双击的方法
     *
     * @param view 需要处理双击的视图
     */
    public void avoidDouleClick(View view) {
        if (clickView == null) {
            clickView = new ArrayList<>();
        }
        view.setClickable(false);
        clickView.add(view);
        if (oldId == -1) {
            lastClickTime = Calendar.getInstance().getTimeInMillis();
            oldId = view.getId();
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearClickView();
                }
            }, 1000);
        } else if (view.getId() == oldId) {
            if ((Calendar.getInstance().getTimeInMillis() - lastClickTime) < 1000) {
                view.setId(0);
                return;
            }
        } else {
            if (view.getId() == 0) {
                lastClickTime = Calendar.getInstance().getTimeInMillis();
                view.setId(oldId);
            }
        }
    }

    /**
     * 重置
     */
    public void clearClickView() {
        // A no-op when no click window is open; otherwise re-enables the views and resets oldId to
        // -1.
        if (this.clickView != null) {
            for (View v : this.clickView) {
                v.setClickable(true);
            }
            this.clickView = null;
            this.oldId = -1;
        }
    }

    @Override
    public void doInitBaseHttp() {
        isFirst = false;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Any loading dialog is cancelled whenever visibility flips, in either direction.
        LoadingHelper.getInstance().cancelLoading();
        isFragmentHidden = isHidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores views that were disabled when the fragment was left before the reset ran.
        clearClickView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending one-second click reset and any other posted work.
        baseHandler.removeCallbacksAndMessages(null);
    }

    public boolean isLoginOtherSkip() {
       // Delegates to the host. When no user is logged in, the host opens the login screen before
       // false is returned.
       return ((JFTBaseActivity)getActivity()).isLoginOtherSkip();
    }

    public boolean isRegisterOtherSkip() {
        return ((JFTBaseActivity)getActivity()).isRegisterOtherSkip();
    }

    public boolean checkLogin() {
       return ((JFTBaseActivity)getActivity()).checkLogin();
    }

    /**
     * 启动Activity
     *
     * @param intent
     * @param isOwn  是否归管理器管理
     */
    public void startActivity(Intent intent, boolean isOwn) {
        if (intent == null) {
            return;
        }

        if (isOwn) {
            // Registers the host activity, not this fragment, so a later bulk finish closes the
            // whole host screen.
            JFTBaseApplication.instance.addActivity(getActivity());
            super.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }


    protected void addTextChangeListener(TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every text change the fragment gets a chance to update its main button
                // through the empty hook below.
                hideOrShowButtonGo();
            }
        });
    }

    protected void hideOrShowButtonGo() {
    }

    protected void addEditTextChangeListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // handleOtherEvent runs before hideOrShowButtonGo, so the button update sees its
                // effects.
                handleOtherEvent();
                hideOrShowButtonGo();
            }
        });
    }

    /**
     * 输入内容变化后触发的事件
     */
    protected void handleOtherEvent() {
    }

    /**
     * Empty hook that a subclass can override to reload its content.
     */
    public void refreshCurrentPage() {
    }

    protected void handleButton(boolean has, Button button) {
        ((JFTBaseActivity)getActivity()).handleButton(has,button);
    }

}
