/*
 * Launches the settings, feedback and web screens and checks where their rows lead, how feedback
 * reaches the server and how server answer codes are handled. assertOpensWeb taps a settings row
 * and compares the loadUrl and title extras of the WebActivity intent with string resources. The
 * feedback tests read what the server recorded in server.feedbacks. The last test also calls
 * cacheResponse directly to see one code's message and how a new token is stored.
 */
package com.bravira.beautyimage;

import android.content.Intent;
import android.widget.EditText;

import com.base.basemodule.module.BaseBean;
import com.bravira.beautyimage.activity.set.FeedbackActivity;
import com.bravira.beautyimage.activity.set.SetMoreActivity;
import com.bravira.beautyimage.base.JFTBaseApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback, web screen, server answers. */
public class ScreensTest extends AppTest {

    private void assertOpensWeb(SetMoreActivity set, int row, int url, int title) {
        set.findViewById(row).performClick();
        Intent web = shadowOf(set).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(set.getString(url), web.getStringExtra("loadUrl"));
        assertEquals(set.getString(title), web.getStringExtra("title"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SetMoreActivity set = launch(SetMoreActivity.class, null);
        assertOpensWeb(set, R.id.tv_about_us, R.string.about_us_url, R.string.about_us);
        assertOpensWeb(set, R.id.tv_service_agreement, R.string.agreement_url, R.string.service_agreement);
        assertOpensWeb(set, R.id.tv_privacy_policy, R.string.privacy_url, R.string.privacy_policy);
        set.findViewById(R.id.tv_suggest_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsTextThenIsSentWithTheUserIdAndCloses() throws Exception {
        // The id comes from a real userInfo answer, so the server accepts the feedback under it.
        String id = post("userInfo").getAsJsonObject("data").get("id").getAsString();
        user.setUserId(id);
        // The count taken before the post lets the test find this feedback at index before.
        int before = server.feedbacks.size();
        FeedbackActivity feedback = launch(FeedbackActivity.class, null);

        // Empty content shows the hint text as a toast and sends nothing.
        feedback.findViewById(R.id.bt_submit).performClick();
        assertEquals(feedback.getString(R.string.hint_give_suggestion), ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.dialogs().isEmpty()); // no request, so no spinner
        // the click guard lets the button work again after a second
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before, server.feedbacks.size());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("多一些风景壁纸");
        // With text, the submit sends it, toasts the thanks and finishes the screen; the stored
        // entry carries the text and the user id.
        feedback.findViewById(R.id.bt_submit).performClick();
        assertTrue(Screen.waitFor(feedback::isFinishing, 5000));
        assertEquals("已收到您给出的宝贵意见！祝您生活愉快", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.feedbacks.size());
        assertEquals("多一些风景壁纸", server.feedbacks.get(before).content);
        assertEquals(id, server.feedbacks.get(before).userId);
    }

    @Test
    public void webScreenLoadsTheUrlUnderTheTitle() {
        String url = server.baseUrl() + "about.html";
        WebActivity web = launch(WebActivity.class, WebActivity.createIntent(JFTBaseApplication.instance, url, "关于我们"));
        // The web view's last loaded URL must be exactly the one passed in the intent, and the
        // title is shown on screen.
        assertEquals(url, shadowOf(web.mWebView).getLastLoadedUrl());
        assertTrue(Screen.texts(web.getWindow().getDecorView()).contains("关于我们"));
        web.getLeftIV().performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void serverAnswersOtherThan1000ShowTheirMessageAnd5020ClearsTheToken() {
        // An unknown user id brings back the re-login answer, which toasts its message and clears
        // the token, and the screen stays open.
        user.setUserToken("old-token");
        user.setUserId("no-such-user");
        FeedbackActivity feedback = launch(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("你好");
        feedback.findViewById(R.id.bt_submit).performClick();
        assertTrue(Screen.waitFor(() -> "需要重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("", user.getUserToken());
        assertFalse(feedback.isFinishing());

        BaseBean answer = new BaseBean();
        answer.code = "4001";
        // Any code other than 1000 toasts its message, for example 4001. A 1000 answer that
        // carries a userToken stores that token.
        feedback.cacheResponse(answer, "any", feedback);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        answer.code = "1000";
        answer.userToken = "new-token";
        feedback.cacheResponse(answer, "any", feedback);
        assertEquals("new-token", user.getUserToken());
    }
}
