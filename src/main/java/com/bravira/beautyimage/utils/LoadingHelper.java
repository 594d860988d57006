/*
 * Keeps at most one loading dialog at a time, built through JFTUtils.customDialog with
 * TYPE_LOADING. showLoading creates and shows a dialog only when none is held, and cancelLoading
 * dismisses it and clears the reference. The dialog's dismiss callback also calls cancelLoading,
 * so a back-key cancel clears the held dialog too.
 */
package com.bravira.beautyimage.utils;

import android.app.Dialog;
import android.content.Context;

public class LoadingHelper {
    private Dialog dialog = null;
    /**
     * Reset to true by cancelLoading, so a non-cancelable choice made through showLoading(context,
     * boolean) lasts only until that loading ends.
     */
    private boolean isCancelable = true;

    private static LoadingHelper instance = null;

    private LoadingHelper() {
    }

    public static LoadingHelper getInstance() {
        if (instance == null) {
            synchronized (LoadingHelper.class) {
                if (instance == null) {
                    instance = new LoadingHelper();
                }
            }
        }
        return instance;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public Dialog showLoading(Context context) {
        return returnShowLoading(context, true, "");
    }

    public Dialog showLoading(Context context, boolean showIsCancelable) {
        this.isCancelable = showIsCancelable;
        return returnShowLoading(context, isCancelable, "");
    }

    public Dialog showLoading(Context context, String message) {
        // Uses whatever cancelable setting is current rather than forcing one.
        return returnShowLoading(context, isCancelable, message);
    }

    private Dialog returnShowLoading(Context context, boolean showIsCancelable, String message) {
        try {
            // While a dialog is held, the existing one is returned and the new message and
            // cancelable flag are ignored.
            if (dialog == null) {
                dialog = JFTUtils.customDialog(context, JFTUtils.TYPE_LOADING, false, showIsCancelable, "", message, "", "", new JFTUtils.OnItemClickInterfaceListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm(String inputContent) {
                    }

                    @Override
                    public void dismiss() {
                        cancelLoading();
                    }
                });
            }
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * 隐藏转圈圈
     */
    public Dialog cancelLoading() {
        try {
            isCancelable = true;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            dialog = null;
        }
        return dialog;
    }

}
