/*
 * Base screen that prepares a network manager, the shared user helper and the application's cache
 * manager in onCreate, then checks each cached BaseBean response. A success code stores any new
 * user token and passes the bean to bindData; any other code goes to handleFailedResponse, which
 * cancels loading and shows a toast. It also blocks repeated clicks for one second and can
 * register itself with the application so that all registered screens can be finished together. It
 * offers a double-press exit, a loading dialog and text-change hooks that subclasses fill in.
 */
package com.bravira.beautyimage.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.base.basemodule.activity.SimpleTitleBaseActivity;
import com.base.basemodule.module.BaseBean;
import com.base.basetoolutilsmodule.measureutils.ConversionUtils;
import com.base.networkmodule.iimp.IResponse;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bravira.beautyimage.ad.config.TTAdManagerHolder;
import com.bravira.beautyimage.network.NetConstant;
import com.bravira.beautyimage.network.NetDataManager;
import com.bravira.beautyimage.utils.JFTUtils;
import com.bravira.beautyimage.utils.LoadingHelper;
import com.bravira.beautyimage.utils.UserHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class JFTBaseActivity extends SimpleTitleBaseActivity {

    /**
     * Id of the first view clicked in the current one-second click window; -1 means no window is
     * open.
     */
    private int oldId = -1;
    private long lastClickTime;
    /**
     * Views disabled during the current click window; clearClickView re-enables them and drops the
     * list.
     */
    private ArrayList<View> clickView;
    public NetDataManager dataManager;
    public UserHelper userHelper;
    /**
     * Time of the last unconfirmed exit press; 0 at start, so the first exit call only shows the
     * toast.
     */
    private long exitTime = 0;
    /**
     * Loading dialog built by showLoading; cancelLoading dismisses it and sets it back to null.
     */
    Dialog dialog = null;
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = new NetDataManager(this);
        // The application creates this helper inside getDataCacheManager, which its init calls
        // during startup, so it is set before any screen is created.
        userHelper = JFTBaseApplication.instance.getUserHelper();
        setDataCacheManager(JFTBaseApplication.instance.getDataCacheManager());

    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();

        // The title bar's left icon goes through backPressed, so a subclass can override it; by
        // default it only finishes this screen.
        getLeftIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressed(v);
            }
        });
    }

    /**
     * 默认销毁当前界面
     * @param view
     */
    public void backPressed(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables views that were disabled when the screen was left before the one-second reset
        // ran.
        clearClickView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Loading is dropped on pause only when LoadingHelper reports it as cancelable.
        if(LoadingHelper.getInstance().isCancelable())
            LoadingHelper.getInstance().cancelLoading();
    }

    @Override
    public void cacheResponse(Object response, String methodName, IResponse iResponse) {
        super.cacheResponse(response, methodName,iResponse);
        // Responses that are not BaseBean skip the code and token check entirely.
        if(response instanceof BaseBean){
            BaseBean baseBean = (BaseBean)response;
            checkResponse(baseBean);
        }
    }

    /**
     * 校验返回数据参数
     * @param baseBean
     */
    private void checkResponse(BaseBean baseBean) {
        if(baseBean == null){
            return;
        }
        // Exceptions from the token check, bindData or handleFailedResponse are caught and printed
        // here, so a failing subclass hook does not reach the caller.
        try{
            if(NetConstant.HTTP_SUCCESS.equals(baseBean.code)){
                // The token is written only when the server sent a non-empty one that differs from
                // the stored value.
                if(!TextUtils.isEmpty(baseBean.userToken) && !userHelper.getUserToken().equals(baseBean.userToken)){
                    userHelper.setUserToken(baseBean.userToken);
                }

                bindData(baseBean);
            }else{
                handleFailedResponse(baseBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void checkLogin(BaseBean baseBean){

    }

    /**
     * 绑定数据
     * @param baseBean
     */
    public void bindData(BaseBean baseBean){

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        LoadingHelper.getInstance().cancelLoading();
    }

    /**
     * 失败处理
     *
     * @param baseBean
     */
    public void handleFailedResponse(BaseBean baseBean) {
        LoadingHelper.getInstance().cancelLoading();
        // Two codes mean the session is gone: NetConstant.HTTP_NEED_LOGIN and the literal "11301".
        // Both clear the stored token to an empty string. Any other code shows the text
        // NetConstant.getMessage builds from the code and the server message.
        if (NetConstant.HTTP_NEED_LOGIN.equals(baseBean.code) || "11301".equals(baseBean.code)) {
            showToast("需要重新登录");
            userHelper.setUserToken("");
        }else{
            showToast(NetConstant.getMessage(baseBean.code, baseBean.msg));
        }
    }

    /**
     * 获取用户token
     *
     * @return
     */
    public String getUserToken() {
        return userHelper.getUserToken();
    }

    /**
     * Returns the same value as checkLogin, but when the user is not logged in it first opens the
     * login screen.
     */
    public boolean isLoginOtherSkip() {
        if(!checkLogin()){
            JFTUtils.skipToLogin(JFTBaseActivity.this);
            return false;
        }else{
            return true;
        }
    }

    public boolean isRegisterOtherSkip() {
        if(!checkLogin()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 校验是否登录
     * @return
     */
    public boolean checkLogin(){
        // Login state depends only on a non-empty user id, not on the token.
        return TextUtils.isEmpty(userHelper.getUserId())?false:true;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        avoidDouleClick(v);
        ConversionUtils.cancleKeyCode(this);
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
            // A view whose id was zeroed above gets oldId back, and the window's start time is
            // reset.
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
        // Does nothing when no click window is open.
        if (this.clickView != null) {
            for (View v : this.clickView) {
                v.setClickable(true);
            }
            this.clickView = null;
            this.oldId = -1;
        }
    }

    /**
     * 启动Activity
     * @param intent
     * @param isOwn 是否归管理器管理
     */
    public void startActivity(Intent intent,boolean isOwn) {
        if (intent == null) {
            return;
        }

        // With isOwn this calling screen, not the started one, is registered with the application,
        // so finishAllActivity or finishOtherActivity can finish it later; a null intent starts
        // nothing.
        if (isOwn) {
            JFTBaseApplication.instance.addActivity(this);
            super.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * 启动Activity
     * @param intent
     * @param isOwn 是否归管理器管理
     */
    public void startActivityForResult(Intent intent,int code,boolean isOwn) {
        if (intent == null) {
            return;
        }

        if (isOwn) {
            JFTBaseApplication.instance.addActivity(this);
            super.startActivityForResult(intent,code);
        } else {
            super.startActivityForResult(intent,code);
        }
    }


    /**
     * 结束所有Activity并退出
     */
    public void finishAllActivity() {
        // Finishes every registered screen and empties the list, then finishes this one too;
        // finishOtherActivity leaves this screen open.
        JFTBaseApplication.instance.closeAllForwordActivities();
        finish();
    }


    public void finishOtherActivity(){
        JFTBaseApplication.instance.closeAllForwordActivities();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending one-second click reset and any other posted work so nothing runs on a
        // destroyed screen.
        baseHandler.removeCallbacksAndMessages(null);
    }

    public void exit(){
        // Two calls within 2000 ms exit. Example: a call at t=10000 shows the toast and stores
        // 10000; a call at t=11500 gives 1500, not above 2000, so all registered screens finish
        // and the application kills the process.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finishAllActivity();
            JFTBaseApplication.instance.exitApp();
        }
    }

    /**
     * Changes only clickability, not appearance; a null button is ignored.
     */
    public void handleButton(boolean has,Button button){
        if(button != null){
            if(has){
                button.setClickable(true);
            }else{
                button.setClickable(false);
            }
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
                // After every text change the screen gets a chance to update its main button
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
                // handleOtherEvent runs before hideOrShowButtonGo, so the button update sees
                // whatever the first hook changed.
                handleOtherEvent();
                hideOrShowButtonGo();
            }
        });
    }

    protected void handleOtherEvent(){

    }

    @Override
    public Dialog showLoading() {
        // Builds a non-cancelable loading dialog through JFTUtils; closing it calls back into
        // cancelLoading, so the field is cleared the same way as a manual cancel.
        dialog = JFTUtils.customDialog(this, JFTUtils.TYPE_LOADING, false,"", "", "", "", new JFTUtils.OnItemClickInterfaceListener() {


            @Override
            public void dismiss() {
                cancelLoading();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void confirm(String msg) {

            }
        });
        return dialog;
    }

    @Override
    public Dialog cancelLoading() {
        super.cancelLoading();
        if(dialog != null){
            dialog.dismiss();
        }
        dialog = null;
        // Always returns null, since the field is cleared just above.
        return dialog;
    }

    protected void initTTAd(){
        // Asks for the ad SDK's permissions first, then creates the native ad client from the
        // application context rather than this screen.
        TTAdManagerHolder.get().requestPermissionIfNecessary(JFTBaseActivity.this);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
    }

}
