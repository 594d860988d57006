/*
 * Lets the user send free-text feedback. The text is checked and sent with the current user id
 * through dataManager. When a FeedbackModel response reaches bindData, a thank-you toast appears
 * and the screen closes. Any other response type gets only the base handling.
 */
package com.bravira.beautyimage.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.base.basemodule.module.BaseBean;
import com.base.networkmodule.config.BaseDefaultConfig;
import com.bravira.beautyimage.R;
import com.bravira.beautyimage.base.JFTBaseActivity;
import com.bravira.beautyimage.model.FeedbackModel;

public class FeedbackActivity extends JFTBaseActivity implements View.OnClickListener {

    private EditText mEtContent;
    private Button mBtSubmit;

    public static Intent createIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        mEtContent = findViewById(R.id.et_content);
        mBtSubmit = findViewById(R.id.bt_submit);
        showLineView();
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        setTitleStr(getResources().getString(R.string.suggest_feedback));
        // mBtSubmit is assigned in initWidget, so initWidget must have run before this line or it
        // will throw.
        mBtSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                submit();
                break;
            default:
        }
    }


    private void submit() {
        // Trimming makes whitespace-only input count as empty. For example, "   " becomes "" and
        // shows the hint toast without sending a request.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getResources().getString(R.string.hint_give_suggestion));
            return;
        }

        // The result is not handled here; bindData below reacts when the response is a
        // FeedbackModel.
        dataManager.feedback(content,userHelper.getUserId(), new BaseDefaultConfig(true, false, this));

    }

    @Override
    public void bindData(BaseBean response) {
        super.bindData(response);

        // Only a feedback reply closes the screen, so other responses leave the user's text in
        // place.
        if (response instanceof FeedbackModel) {
            showToast("已收到您给出的宝贵意见！祝您生活愉快");
            finish();
        }

    }
}
