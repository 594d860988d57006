/*
 * Exercises the two image viewers on three generated PNGs of different sizes, so each asserted
 * width or height tells which file reached the page, the crop view, the album or the wallpaper.
 * BigView2Activity keeps its ViewPager, its strip's dot and its "n / 3" title in step, and saves
 * or sets as wallpaper the current image, each action taking one from a daily quota held on user.
 * BigViewActivity instead rebuilds its UCropView for each tapped thumbnail. Every test opens its
 * viewer through open(), which waits for all three strip rows.
 */
package com.bravira.beautyimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravira.beautyimage.activity.AdVideoActivity;
import com.bravira.beautyimage.activity.BigView2Activity;
import com.bravira.beautyimage.activity.BigViewActivity;
import com.bravira.beautyimage.base.JFTBaseApplication;
import com.bravira.beautyimage.model.EventClickModel;
import com.bravira.beautyimage.ucrop.view.UCropView;
import com.bravira.beautyimage.utils.MediaHelper;
import com.bravira.beautyimage.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewers over a set's image files, and their daily save and wallpaper quotas. */
public class ViewerTest extends AppTest {

    /** Set by the home screen, which here does not come before the viewer. */
    @Before
    public void clickModel() {
        user.setEventClickModel(new EventClickModel());
    }

    /** Three PNGs in the app's files folder: red 40x60, green 50x70, blue 60x80. */
    private static ArrayList<String> images() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Width 40 + 10 * i and height 60 + 10 * i give 40x60, 50x70 and 60x80, so a saved
            // file 60 wide or a wallpaper 80 high can only be img2, and a crop bitmap 70 high can
            // only be img1.
            Bitmap b = Bitmap.createBitmap(40 + 10 * i, 60 + 10 * i, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "img" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getPath());
        }
        return paths;
    }

    private static String title(Activity a) {
        // Takes the first text Screen.texts finds in the window, which the tests expect to be the
        // title, such as "1 / 3".
        return Screen.texts(a.getWindow().getDecorView()).get(0);
    }

    /** The strip's row that shows the selection dot. */
    private static int dotRow(Activity a) {
        RecyclerView strip = a.findViewById(R.id.recycle_bottom);
        // Only rows currently laid out are scanned; the last one whose dot is visible wins, and -1
        // means no laid-out row shows a dot.
        int row = -1;
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE) {
                row = strip.getChildAdapterPosition(strip.getChildAt(i));
            }
        }
        return row;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this relies
     * on open() having seen all three rows; it then asserts the dot reaches the tapped row within
     * the 2000 limit.
     */
    private static void tapThumbnail(Activity a, int row) {
        ((RecyclerView) a.findViewById(R.id.recycle_bottom)).findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(Screen.waitFor(() -> dotRow(a) == row, 2000));
    }

    /** Opens the viewer on the three images and waits until its thumbnail strip is laid out. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T viewer = launch(type, intent);
        assertTrue(Screen.waitFor(() -> ((ViewGroup) viewer.findViewById(R.id.recycle_bottom)).getChildCount() == 3, 3000));
        return viewer;
    }

    private static BigView2Activity openViewer() throws Exception {
        return open(BigView2Activity.class, BigView2Activity.createIntent(RuntimeEnvironment.getApplication(), images()));
    }

    @Test
    public void viewerKeepsPagesAndStripInStepAndSavesAndSetsTheWallpaper() throws Exception {
        user.setEnableAds(false);
        BigView2Activity viewer = openViewer();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals("1 / 3", title(viewer));
        assertEquals(0, dotRow(viewer));

        // Paging by code must move the dot too, and tapping a thumbnail must move the pager;
        // titles count from one, so page index 2 reads "3 / 3".
        pager.setCurrentItem(1);
        assertTrue(Screen.waitFor(() -> dotRow(viewer) == 1, 2000));
        assertEquals("2 / 3", title(viewer));
        tapThumbnail(viewer, 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3 / 3", title(viewer));

        // One save of the current page, img2, writes a 60-wide copy and takes the count from 100
        // to 99; the wallpaper then takes its own count to 99 with the 80-high image.
        assertEquals(100, user.getLeftSaveToCameraTimes());
        assertEquals("保存到相册", viewer.getRightTV().getText().toString());
        viewer.getRightTV().performClick();
        File saved = new File(MediaHelper.getCameraFile(), "img2.png");
        assertTrue(saved.exists());
        assertEquals(60, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(99, user.getLeftSaveToCameraTimes());

        viewer.findViewById(R.id.tv_bizi).performClick();
        assertEquals(80, shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
        assertEquals(99, user.getLeftSetToBiZhiTimes());
    }

    @Test
    public void usedUpQuotaShowsAToastWithoutAdsAndTheVideoDialogWithAds() throws Exception {
        user.setEnableAds(false);
        BigView2Activity viewer = openViewer();
        // The quotas are zeroed after opening because opening may refill them, as
        // dailyQuotasResetOnANewDayOnly shows.
        user.setLeftSaveToCameraTimes(0);
        user.setLeftSetToBiZhiTimes(0);
        viewer.getRightTV().performClick();
        assertEquals("今天的保存图片次数用完了，明天再来吧", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.tv_bizi).performClick();
        assertEquals("今天的设置壁纸次数用完了，明天再来吧", ShadowToast.getTextOfLatestToast());

        // Ads are switched on after opening, so the same spent wallpaper quota now leads to an
        // AlertDialog whose positive button starts a screen with the from extra set to
        // AdVideoActivity.FROM_SAVE_PIC.
        user.setEnableAds(true);
        viewer.findViewById(R.id.tv_bizi).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains("抱歉您的免费设置壁纸的次数已用完，您可观看激励视频提高下载次数"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(AdVideoActivity.FROM_SAVE_PIC, nextStarted(viewer).getIntExtra("from", 0));
    }

    @Test
    public void dailyQuotasResetOnANewDayOnly() throws Exception {
        String today = TimeUtils.dateToTime(new Date(), "yyyy-MM-dd");
        // Case 0 has an old date and ads off and is refilled to 100. Case 1 has an old date and
        // ads on and is refilled to 5. Case 2 has today's date, so the 3 set just before opening
        // stays. In every case preTime ends as today in yyyy-MM-dd.
        String[] preTimes = {"2000-01-01", "2000-01-01", today};
        int[] expected = {100, 5, 3};
        for (int i = 0; i < 3; i++) {
            user.setEnableAds(i > 0);
            JFTBaseApplication.instance.getDataCacheManager().insertString("preTime", preTimes[i]);
            user.setLeftSaveToCameraTimes(3);
            user.setLeftSetToBiZhiTimes(3);
            openViewer();
            assertEquals(expected[i], user.getLeftSaveToCameraTimes());
            assertEquals(expected[i], user.getLeftSetToBiZhiTimes());
            assertEquals(today, JFTBaseApplication.instance.getDataCacheManager().getString("preTime"));
        }
    }

    @Test
    public void cropViewerShowsTheTappedThumbnailInARebuiltCropView() throws Exception {
        user.setEnableAds(false);
        BigViewActivity viewer = open(BigViewActivity.class, BigViewActivity.createIntent(RuntimeEnvironment.getApplication(), images()));
        ViewGroup frame = viewer.findViewById(R.id.ucrop_frame);
        UCropView first = frame.findViewById(R.id.ucrop);
        assertEquals(40, first.getCropImageView().getViewBitmap().getWidth());
        assertEquals("1 / 3", title(viewer));

        tapThumbnail(viewer, 1);
        UCropView shown = frame.findViewById(R.id.ucrop);
        // The crop view is looked up again because a tap puts a new UCropView in the frame rather
        // than reloading the old one; a bitmap 70 high marks img1.
        assertTrue(shown != first);
        assertEquals(70, shown.getCropImageView().getViewBitmap().getHeight());
        assertEquals("2 / 3", title(viewer));
    }
}
