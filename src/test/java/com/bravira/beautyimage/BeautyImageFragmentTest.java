/*
 * Drives the first page of the home screen's pager through its image list, where row 0 is set
 * 1101. openList launches MainActivity and waits for the list to fill. The tests then tap, scroll
 * and refresh rows and compare what the rows show with the counters the server keeps for that set.
 * Rows are reached in two ways: row() binds a fresh holder from the adapter, while first() lays
 * out the real list without turning the looper. Every asynchronous effect is awaited with
 * Screen.waitFor, which runs the main looper until a condition holds or the time runs out.
 */
package com.bravira.beautyimage;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bravira.beautyimage.activity.BigView2Activity;
import com.bravira.beautyimage.adapter.FragmentAdapter;
import com.bravira.beautyimage.base.JFTBaseApplication;
import com.bravira.beautyimage.model.LocalCacheBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The image list, like and opening a set, on the home's first page, 风景 (first set 1101). */
public class BeautyImageFragmentTest extends AppTest {

    /**
     * Set by openList and read by open(), which takes the next started intent from it, so a test
     * must call openList before it opens a viewer.
     */
    private MainActivity main;

    /**
     * Waits up to 5 s for the pager's adapter, takes fragment 0's rv_list and asserts that it
     * reaches exactly rows items: 10 for page one, or 12 in the ads test, where rows 3 and 7 are
     * ads.
     */
    private RecyclerView openList(int rows) {
        main = launch(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        // The result is not asserted; the next line reads the adapter, so it only works once this
        // wait has seen the adapter set.
        Screen.waitFor(() -> pager.getAdapter() != null, 5000);
        RecyclerView rv = ((FragmentAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_list);
        assertTrue(Screen.waitFor(() -> rv.getAdapter().getItemCount() == rows, 5000));
        return rv;
    }

    /** Row i as the list binds it. */
    private static View row(RecyclerView rv, int i) {
        // Makes a new holder of view type 0 instead of taking the one on screen, so the returned
        // view is detached and shows only what binding position i writes into it.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    /** Row 0 (or i) on screen, laid out now (no looper turn, so no download callback runs). */
    private static View first(RecyclerView rv) {
        return first(rv, 0);
    }

    /**
     * Measures and lays out the list at its current size, so that the holder for position i
     * exists. findViewHolderForAdapterPosition returns null when i is not laid out, which is why
     * the list is scrolled to 9 before first(rv, 9) is called.
     */
    private static View first(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsPageOneLoadsTheNextPageAtTheEndAndRefreshesBackToPageOne() throws Exception {
        // Page one holds 10 sets, and row 0's like and look texts must equal the server's counts
        // for 1101.
        RecyclerView rv = openList(10);
        assertEquals("" + server.starNum(1101), text(first(rv), R.id.tv_like));
        assertEquals("" + server.lookNum(1101), text(first(rv), R.id.tv_look));

        // the list stops at its end twice before page 2 arrives: page 2 comes once
        rv.scrollToPosition(9);
        // scrollToPosition only records the target; this layout pass attaches the last row so the
        // scroll below starts at the end.
        first(rv, 9);
        // Each 1-pixel smooth scroll, stopped at once, is one stop at the end of the list. Doing
        // it twice checks that a second stop, while page 2 is still loading, does not ask for it
        // again.
        for (int i = 0; i < 2; i++) {
            rv.smoothScrollBy(0, 1);
            rv.stopScroll();
        }
        // Page 2 adds 2 sets (10 + 2 = 12). The second wait must time out after 1 s, which shows
        // that no page was appended twice.
        assertTrue(Screen.waitFor(() -> rv.getAdapter().getItemCount() == 12, 5000));
        assertFalse(Screen.waitFor(() -> rv.getAdapter().getItemCount() > 12, 1000));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field so that
        // onRefresh can be called directly instead of dragging. setRefreshing(true) first puts the
        // layout in the state a pull would give.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refresh is done only when the spinner is off and the list is back to page one's 10 rows,
        // so page 2 has been dropped.
        assertTrue(Screen.waitFor(() -> !swipe.isRefreshing() && rv.getAdapter().getItemCount() == 10, 5000));
    }

    @Test
    public void withAdsEveryFourthRowIsAnAd() {
        // Both the server's flag and the user's flag are set before openList, so the list is built
        // with ads.
        StubServer.enableAds = true;
        user.setEnableAds(true);
        RecyclerView rv = openList(12);
        // Two of the twelve rows are ads, at 3 and 7, so the ten sets of page one are kept. A row
        // counts as an ad when one of its visible texts is AD.
        for (int i = 0; i < 12; i++) {
            assertEquals("row " + i, i == 3 || i == 7, Screen.texts(row(rv, i)).contains("AD"));
        }
    }

    @Test
    public void likeFlipsCountIconServerAndStoredStateAndASecondTapUndoes() {
        RecyclerView rv = openList(10);
        // The first tap adds a like and the second takes it back, so the test ends at the server's
        // starting count.
        int stars = server.starNum(1101);
        tapLike(rv, stars + 1, R.drawable.like_icon, true);
        tapLike(rv, stars, R.drawable.like_default_icon, false);
    }

    /**
     * Taps the like area of row 0 as laid out and waits for the server's count to reach count. It
     * then lays the row out again and checks the like text, the resource the icon drawable was
     * created from, and the flag stored for 1101 in the cached LocalCacheBean. A missing map entry
     * gives null, which fails the comparison.
     */
    private void tapLike(RecyclerView rv, int count, int icon, boolean liked) {
        first(rv).findViewById(R.id.ll_like).performClick();
        assertTrue(Screen.waitFor(() -> server.starNum(1101) == count, 5000));
        View row = first(rv);
        assertEquals("" + count, text(row, R.id.tv_like));
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        LocalCacheBean stored = JFTBaseApplication.instance.getDataCacheManager().getObject(LocalCacheBean.class);
        assertEquals(liked, stored.likeMap.get(1101L));
    }

    /** Taps row i's image and returns the images of the viewer that opens. */
    private List<String> open(RecyclerView rv, int i) {
        // Uses row(), so the row need not be on screen; the pics extra of the started intent lists
        // the viewer's image paths.
        row(rv, i).findViewById(R.id.img).performClick();
        Intent viewer = nextStarted(main);
        assertNotNull("no viewer", viewer);
        return viewer.getStringArrayListExtra("pics");
    }

    @Test
    public void tappingASetDownloadsUnpacksAndOpensTheViewerAndASetOnDiskOpensAtOnce() throws Exception {
        // Sends the same request as the rewarded-video grant in the last test, so left is read
        // after it has taken effect.
        post("updateUserInfp", "showVideo", "true");
        int left = server.leftTimes(null);
        int looks = server.lookNum(1101);
        RecyclerView rv = openList(10);
        // Waits until the app's own count matches the server's, so the download taken below starts
        // from left.
        Screen.waitFor(() -> user.getLeftTimes().get() == left, 5000);

        // the image, then the download button before the size is known: one download
        first(rv).findViewById(R.id.img).performClick();
        // The download button is tapped while the first download is under way; later the server
        // must still show only one download spent.
        first(rv).findViewById(R.id.ll_download).performClick();
        View row = first(rv);
        // The spinner is shown, and the look count already reads looks + 1, before the server
        // confirms anything.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_loading).getVisibility());
        assertEquals("" + (looks + 1), text(row, R.id.tv_look));

        Intent viewer = nextStarted(main);
        assertEquals(BigView2Activity.class.getName(), viewer.getComponent().getClassName());
        List<String> pics = viewer.getStringArrayListExtra("pics");
        // Set 1101 unpacks into 3 images, and each path is a file on disk.
        assertEquals(3, pics.size());
        assertTrue(pics.stream().allMatch(pic -> new File(pic).isFile()));
        // one download spent, one view counted
        assertTrue(Screen.waitFor(() -> server.leftTimes(null) == left - 1 && server.lookNum(1101) == looks + 1, 5000));

        // on disk: opens again, no download spent; a new set after it still opens
        assertEquals(pics, open(rv, 0));
        assertTrue(Screen.waitFor(() -> server.lookNum(1101) == looks + 2, 5000));
        assertEquals(left - 1, server.leftTimes(null));
        // Row 1 is another set, of 2 images, and it still opens after set 1101 is on disk.
        assertEquals(2, open(rv, 1).size());
    }

    @Test
    public void aFailedDownloadStopsTheSpinnerAndTheNextTapOpens() {
        RecyclerView rv = openList(10);
        // A download needs a count above zero; otherwise the tap shows the out-of-downloads toast
        // instead.
        Screen.waitFor(() -> user.getLeftTimes().get() > 0, 5000);
        // The flag is set only for the first tap and cleared before the second.
        StubServer.failZips = true;
        row(rv, 0).findViewById(R.id.img).performClick();
        // row(rv, 0) binds afresh each time, so it reads the item's current downloading state: the
        // spinner is visible, then gone once the failure comes back.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_loading).getVisibility());
        assertTrue(Screen.waitFor(() -> row(rv, 0).findViewById(R.id.iv_loading).getVisibility() == View.GONE, 5000));
        StubServer.failZips = false;
        assertEquals(3, open(rv, 0).size());
    }

    @Test
    public void noDownloadsLeftShowsAToastWithoutAdsAndTheVideoDialogWithAdsThenOpensOnceGivenBack() throws Exception {
        RecyclerView rv = openList(10);
        // the user info and the version check (ads off) have arrived
        Screen.waitFor(() -> !user.getUserId().isEmpty()
                && "false".equals(JFTBaseApplication.instance.getDataCacheManager().getString("enableAds")), 5000);
        // The count is set to 0 only after the user info and the version check have arrived, so a
        // late answer cannot replace it.
        user.getLeftTimes().set(0);

        // Without ads, a count of 0 gives the toast, no spinner and no dialog.
        first(rv).findViewById(R.id.img).performClick();
        assertEquals("今天的壁纸下载次数用完了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, first(rv).findViewById(R.id.iv_loading).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With ads on and an ad-video timestamp of 0, the same tap shows a dialog whose positive
        // button offers the video.
        user.setEnableAds(true);
        user.setAdVideoTimestamp(0);
        first(rv).findViewById(R.id.img).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("观看", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // given back as the rewarded video does
        post("updateUserInfp", "showVideo", "true");
        user.getLeftTimes().set(server.leftTimes(null));
        assertEquals(3, open(rv, 0).size());
    }
}
