/*
 * Launches MainActivity and checks the category tabs and the user fields taken from the user-info
 * answer. It also checks the update dialog driven by the server's version code, the ad setting and
 * the banner on a later launch, the more button that swaps the category set, and the two-press
 * exit. home() waits until the user id, the stored enableAds value and the tabs are all present,
 * since each arrives from its own request. tabs() and rows() read the screen through Screen.texts
 * and the page's RecyclerView adapter.
 */
package com.bravira.beautyimage;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.basemodule.utils.DataCacheManager;
import com.bravira.beautyimage.activity.set.SetMoreActivity;
import com.bravira.beautyimage.adapter.FragmentAdapter;
import com.bravira.beautyimage.base.JFTBaseApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its more button and the exit. */
public class MainActivityTest extends AppTest {

    private static DataCacheManager cache() {
        return JFTBaseApplication.instance.getDataCacheManager();
    }

    /** The home screen once its user info, categories and version check have arrived. */
    private MainActivity home() {
        MainActivity main = launch(MainActivity.class, null);
        // The wait's result is not asserted, so each test checks the values it needs itself.
        Screen.waitFor(() -> !user.getUserId().isEmpty() && !cache().getString("enableAds").isEmpty()
                && !tabs(main).isEmpty(), 8000);
        return main;
    }

    private static List<String> tabs(MainActivity main) {
        return Screen.texts(main.findViewById(R.id.tab_layout_main));
    }

    /**
     * Returns -1 while the fragment has no view, so a wait on it keeps polling instead of
     * throwing.
     */
    private static int rows(Fragment page) {
        return page.getView() == null ? -1
                : ((RecyclerView) page.getView().findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTheCategoriesKeepsTheUserAndLogsTabSelection() throws Exception {
        // Set to -1 first, so the comparison below shows the count was replaced during the launch.
        user.getLeftTimes().set(-1);
        // Fetches the same user-info answer the app receives, to compare its id and token.
        JsonObject me = post("userInfo");
        MainActivity main = home();
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        assertEquals(Arrays.asList("风景", "萌宠", "城市"), tabs(main));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(me.getAsJsonObject("data").get("id").getAsString(), user.getUserId());
        assertEquals(server.leftTimes(null), user.getLeftTimes().get());
        assertEquals(me.get("userToken").getAsString(), user.getUserToken());
        // version 1 = the app's: no update dialog; ads off: no more button
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));
        assertEquals(View.GONE, main.findViewById(R.id.iv_more).getVisibility());

        // Selecting page 1 must log an icon_click event under the umeng tag that names that tab.
        pager.setCurrentItem(1);
        assertTrue(ShadowLog.getLogsForTag("umeng").stream()
                .anyMatch(l -> l.msg.startsWith("icon_click") && l.msg.contains("parent_name=萌宠")));
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() {
        // Set above the app's version 1, so the update dialog must appear.
        StubServer.versionCode = 2;
        MainActivity main = home();
        Dialog[] dialog = new Dialog[1];
        // The array lets the lambda hand out the DialogFragment's dialog, which exists only once
        // the fragment has been added and shown.
        Screen.waitFor(() -> {
            DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
            return update != null && (dialog[0] = update.getDialog()) != null;
        }, 3000);
        assertTrue(Screen.texts(dialog[0].getWindow().getDecorView())
                .containsAll(Arrays.asList("发现新版本 1.2", "1. 新增更多精美壁纸\n2. 修复已知问题")));
        // The update button starts a market: intent for this package, and ignore then closes the
        // dialog.
        dialog[0].findViewById(R.id.tv_update).performClick();
        assertEquals("market://details?id=com.bravira.beautyimage", shadowOf(main).getNextStartedActivity().getDataString());
        dialog[0].findViewById(R.id.tv_ignore).performClick();
        assertTrue(Screen.waitFor(() -> !dialog[0].isShowing(), 2000));
    }

    @Test
    public void adsEnabledShowTheMoreButtonAreSavedAndALaterLaunchShowsTheBanner() {
        StubServer.enableAds = true;
        MainActivity first = home();
        // The first launch stores enableAds as true and shows the more button.
        assertTrue(cache().getBoolean("enableAds"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_more).getVisibility());

        // A second launch reads the stored flag and shows the app bar with an AD banner.
        View appBar = launch(MainActivity.class, null).findViewById(R.id.app_bar);
        assertTrue(Screen.waitFor(() -> appBar.getVisibility() == View.VISIBLE, 3000));
        assertTrue(Screen.texts(appBar).contains("AD"));
    }

    @Test
    public void moreButtonSwitchesToTheOtherCategorySet() {
        MainActivity main = home();
        // The more button loads the second category set, which has two tabs.
        main.findViewById(R.id.iv_more).performClick();
        assertTrue(Screen.waitFor(() -> tabs(main).equals(Arrays.asList("插画", "简约")), 5000));
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        assertEquals(2, pager.getAdapter().getCount());
        // the server lists 插画's 4 sets only when asked within set 1
        Fragment page = ((FragmentAdapter) pager.getAdapter()).getItem(0);
        assertTrue(Screen.waitFor(() -> rows(page) == 4, 5000));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // A second activity is open, so the exit has more than main to close.
        main.startActivity(SetMoreActivity.createIntent(main), true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press shows the toast. After more than 2 s the window has passed, so the
        // second press shows it again instead of exiting.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // exit() reads the real clock
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A press within 2 s of the last one finishes main, and reads from the data cache then
        // throw IllegalStateException.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertThrows(IllegalStateException.class, () -> cache().getString("isAgree"));
        // the finished activities are not kept
        Field closing = JFTBaseApplication.class.getDeclaredField("needCloseActivity");
        // needCloseActivity is private, so it is read by reflection.
        closing.setAccessible(true);
        assertEquals(Collections.emptyList(), closing.get(JFTBaseApplication.instance));
    }
}
