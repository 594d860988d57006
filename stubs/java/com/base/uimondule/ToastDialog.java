// Replacement for the maker's UI module confirm dialog, built in code: a title, a tips line, and sure/cancel buttons.
package com.base.uimondule;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToastDialog extends Dialog {

    private final TextView titleView;
    private final TextView tipsView;
    private final Button sureButton;
    private final Button cancelButton;

    public ToastDialog(Context context, final OnBtnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        tipsView = new TextView(context);
        tipsView.setPadding(0, padding, 0, padding);
        root.addView(tipsView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        sureButton = new Button(context);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sureButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sure();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        });
        setContentView(root);
    }

    public ToastDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ToastDialog setTips(String tips) {
        tipsView.setText(tips);
        return this;
    }

    public ToastDialog setSureAndCancelText(String sure, String cancel) {
        sureButton.setText(sure);
        cancelButton.setText(cancel);
        return this;
    }

    public interface OnBtnClickListener {
        void sure();

        void cancel();

        void delete();
    }
}
