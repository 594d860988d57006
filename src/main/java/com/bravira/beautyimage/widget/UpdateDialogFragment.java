/*
 * Presents an update prompt as a DialogFragment whose title and description come from the Bundle
 * given to newInstance. The fragment lifecycle drives setup in order. onCreate picks a title-less
 * style, onViewCreated binds views and wires the buttons, onActivityCreated fills in text from the
 * arguments, and onStart sizes the window. Ignore dismisses the dialog. Update opens the app
 * market through AppMarketUtils and leaves the dialog showing.
 */
package com.bravira.beautyimage.widget;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravira.beautyimage.R;
import com.bravira.beautyimage.utils.AppMarketUtils;

/**
 * Description: 升级对话框
 */
public class UpdateDialogFragment extends DialogFragment {

    private TextView tvDesc;
    private TextView tvTitle;
    private TextView tvIgnore;
    private TextView tvUpdate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for STYLE_NO_TITLE and
        // the custom theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ua_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so the text views are already bound when the arguments
        // are applied.
        initData();
    }


    private void initData() {
        Bundle arguments = getArguments();
        // With no arguments the layout's own texts remain. A missing "title" or "desc" key sets
        // null text on that view.
        if (arguments != null) {
            String title = arguments.getString("title");
            String desc = arguments.getString("desc");
            if (tvDesc != null) {
                tvDesc.setText(desc);
            }
            if (tvTitle != null) {
                tvTitle.setText(title);
            }


        }
    }

    private void initView(View view) {
        tvDesc = view.findViewById(R.id.tv_update_dsc);
        tvTitle = view.findViewById(R.id.tv_title);
        tvIgnore = view.findViewById(R.id.tv_ignore);
        tvUpdate = view.findViewById(R.id.tv_update);

        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialogFragment.this.dismiss();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMarketUtils.gotoMarket(getContext());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike the privacy dialog, a tap outside closes this one.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        // Sizes the window to 70% of each screen dimension, truncated. For example, 1080x1920
        // pixels gives 756x1344.
        layoutParams.width = (int) (display.widthPixels * 0.7f);
        layoutParams.height = (int) (display.heightPixels * 0.7f);
        window.setAttributes(layoutParams);
    }

    public static UpdateDialogFragment newInstance(Bundle arguments) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        // Null arguments are skipped, so initData later finds none and changes no text.
        if (arguments != null)
            dialog.setArguments(arguments);
        return dialog;
    }
}
