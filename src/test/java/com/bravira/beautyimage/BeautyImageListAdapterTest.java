/*
 * Binds a single hand-built WolfItem through BeautyImageListAdapter in a bare Activity. It checks
 * that the row shows the item's like and look counts, and that the loading spinner is visible and
 * animated only while isDownLoading is true. The item is then changed in place and rebound through
 * notifyItemChanged into the same holder. That shows that binding also hides the spinner and
 * clears its animation on a reused row.
 */
package com.bravira.beautyimage;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravira.beautyimage.adapter.BeautyImageListAdapter;
import com.bravira.beautyimage.model.WolfIndexList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The image list adapter binds counts and a spinner on the rows being downloaded. */
public class BeautyImageListAdapterTest extends AppTest {

    @Test
    public void bindsCountsAndSpinsOnlyWhileDownloading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null); // a changed row is bound again in the same holder, as when rows are recycled
        activity.setContentView(list);
        BeautyImageListAdapter adapter = new BeautyImageListAdapter(activity);
        list.setAdapter(adapter);
        // WolfItem is an inner class, so it needs an enclosing WolfIndexList instance.
        WolfIndexList.WolfItem item = new WolfIndexList().new WolfItem();
        item.starNum = 12;
        item.lookNum = 340;
        item.isDownLoading = true;
        adapter.setList(new ArrayList<>(Collections.singletonList(item)));
        // Rows appear only after a layout pass, which the looper turns in waitFor run.
        assertTrue(Screen.waitFor(() -> list.getChildCount() > 0, 2000));

        View row = list.getChildAt(0);
        assertEquals("12", ((TextView) row.findViewById(R.id.tv_like)).getText().toString());
        assertEquals("340", ((TextView) row.findViewById(R.id.tv_look)).getText().toString());
        View spinner = row.findViewById(R.id.iv_loading);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertNotNull(spinner.getAnimation());

        item.isDownLoading = false;
        adapter.notifyItemChanged(0);
        // When not downloading, the spinner is INVISIBLE rather than GONE, the same row view is
        // kept and its animation is cleared.
        assertTrue(Screen.waitFor(() -> spinner.getVisibility() == View.INVISIBLE, 2000));
        assertEquals(row, list.getChildAt(0));
        assertNull(spinner.getAnimation());
    }
}
