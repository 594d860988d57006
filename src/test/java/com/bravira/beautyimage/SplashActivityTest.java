/*
 * Drives SplashActivity through its startup paths by storing flags in the app's data cache before
 * launch and checking what follows. On a first launch a privacy dialog appears. Agreeing stores
 * isAgree, starts MainActivity and finishes the splash. Disagreeing only shows a toast and leaves
 * the dialog up, and the dialog's two links each start WebActivity with a URL string resource.
 * With isNoFirstOpen stored no dialog is expected: with ads enabled a splash ad fills
 * splash_container before home opens, and with isAgree also stored home opens directly.
 */
package com.bravira.beautyimage;

import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;

import com.bravira.beautyimage.activity.SplashActivity;
import com.bravira.beautyimage.base.JFTBaseApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and consent. */
public class SplashActivityTest extends AppTest {

    /**
     * Waits, up to the 3000 limit given to Screen.waitFor, for any dialog to exist and returns the
     * first one; if none appeared, get(0) on the empty list throws and the test fails there.
     */
    private Dialog privacyDialog(SplashActivity splash) {
        Screen.waitFor(() -> !Screen.dialogs().isEmpty(), 3000);
        return Screen.dialogs().get(0);
    }

    @Test
    public void firstLaunchShowsThePrivacyDialogAndAgreeOpensHome() {
        SplashActivity splash = launch(SplashActivity.class, null);
        Dialog dialog = privacyDialog(splash);
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("同意", "不同意")));

        dialog.findViewById(R.id.tv_agree).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(splash.getDataCacheManager().getBoolean("isAgree"));
    }

    @Test
    public void disagreeOnlyShowsAToastAndTheLinksOpenTheWebScreen() {
        SplashActivity splash = launch(SplashActivity.class, null);
        Dialog dialog = privacyDialog(splash);
        dialog.findViewById(R.id.tv_disagree).performClick();
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        assertEquals("请统一协议才能正常使用", ShadowToast.getTextOfLatestToast());
        // Robolectric's getNextStartedActivity removes the intent it returns, so null here proves
        // disagree started nothing, and each later call reads only the intent started by the click
        // just before it.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_privacy_policy).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(splash.getString(R.string.privacy_url), web.getStringExtra("loadUrl"));
        dialog.findViewById(R.id.tv_service_agreement).performClick();
        assertEquals(splash.getString(R.string.agreement_url), shadowOf(splash).getNextStartedActivity().getStringExtra("loadUrl"));
    }

    @Test
    public void laterLaunchWithAdsShowsTheSplashAdThenHome() {
        JFTBaseApplication.instance.getDataCacheManager().insertBoolean("isNoFirstOpen", true);
        user.setEnableAds(true);
        SplashActivity splash = launch(SplashActivity.class, null);
        Screen.waitFor(() -> ((FrameLayout) splash.findViewById(R.id.splash_container)).getChildCount() > 0, 2000);
        assertTrue(Screen.texts(splash.findViewById(R.id.splash_container)).contains("AD"));
        assertTrue(Screen.dialogs().isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void laterLaunchWithoutAdsSkipsTheDialog() {
        JFTBaseApplication.instance.getDataCacheManager().insertBoolean("isNoFirstOpen", true);
        JFTBaseApplication.instance.getDataCacheManager().insertBoolean("isAgree", true);
        SplashActivity splash = launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Checks that no dialog is showing rather than that none exists, so a dialog that was
        // created but dismissed still passes.
        assertFalse(Screen.dialogs().stream().anyMatch(Dialog::isShowing));
    }
}
