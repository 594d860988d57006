package com.bravira.beautyimage;

import com.bravira.beautyimage.activity.AdVideoActivity;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rewarded video refills the quotas, and for downloads the server's count. */
public class AdVideoActivityTest extends AppTest {

    /** Starts the video screen with both quotas used up and no download count known, and presses back before it plays. */
    private AdVideoActivity play(int type, boolean ads) {
        user.setEnableAds(ads);
        user.setLeftSaveToCameraTimes(0);
        user.setLeftSetToBiZhiTimes(0);
        // -1 means no count is known yet; the tests watch for it to change to see the server's
        // answer arrive.
        user.getLeftTimes().set(-1);
        ActivityController<AdVideoActivity> c = Robolectric.buildActivity(AdVideoActivity.class,
                AdVideoActivity.createIntent(RuntimeEnvironment.getApplication(), type));
        // not yet visible, so the main looper has not run and the video has not played
        AdVideoActivity video = c.create().start().postCreate(null).resume().get();
        assertEquals(0, user.getLeftSaveToCameraTimes());
        video.onBackPressed();
        // Pressing back before the video has played must not close the screen.
        assertFalse(video.isFinishing());
        // From here on the screen is visible, so the video can play.
        c.visible();
        return video;
    }

    @Test
    public void downloadVideoRefillsTheServersCountAndTheQuotasThenCloses() throws Exception {
        int before = post("userInfo").getAsJsonObject("data").get("leftTimes").getAsInt();
        AdVideoActivity video = play(AdVideoActivity.FROM_DOWN_LOAD, true);

        assertTrue(Screen.waitFor(() -> user.getLeftTimes().get() != -1, 5000));
        // The download video adds 3 to the server's count, and the local count then equals the
        // server's.
        assertEquals(before + 3, server.leftTimes(null));
        assertEquals(server.leftTimes(null), user.getLeftTimes().get());
        // With ads enabled here, both quotas become 5; the save test below, with ads off, expects
        // 100.
        assertEquals(5, user.getLeftSaveToCameraTimes());
        assertEquals(5, user.getLeftSetToBiZhiTimes());
        assertTrue(video.isFinishing());
    }

    @Test
    public void saveVideoRefillsOnlyTheQuotas() throws Exception {
        int before = post("userInfo").getAsJsonObject("data").get("leftTimes").getAsInt();
        AdVideoActivity video = play(AdVideoActivity.FROM_SAVE_PIC, false);

        assertTrue(Screen.waitFor(video::isFinishing, 5000));
        assertEquals(100, user.getLeftSaveToCameraTimes());
        assertEquals(100, user.getLeftSetToBiZhiTimes());
        // The local count stays at -1 for a full second, so no download count reached the user
        // state.
        assertFalse(Screen.waitFor(() -> user.getLeftTimes().get() != -1, 1000));
        assertEquals(before, server.leftTimes(null));
    }

    @Test
    public void aVideoThatFailsToLoadShowsTheMessageGrantsNothingAndCloses() {
        TTAdNative.failRewardVideo = true;
        AdVideoActivity video = play(AdVideoActivity.FROM_DOWN_LOAD, true);

        assertTrue(Screen.waitFor(video::isFinishing, 5000));
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.getLeftSaveToCameraTimes());
        // Nothing was granted: the quota is still 0 and the count is still -1.
        assertEquals(-1, user.getLeftTimes().get());
    }
}
