/*
 * Checks the helpers the screens rely on, each on its own: NetConstant's code-to-message table,
 * MediaHelper.unZip, and UserHelper saving and reloading user state through the DataCacheManager.
 * It also covers LoadingHelper's loading dialog and JFTUtils' URL, number, time and text helpers.
 * Most checks call the helper directly with literal input. The user-state test writes through the
 * shared user, waits for the cache, then reads the values back with a new UserHelper.
 */
package com.bravira.beautyimage;

import android.app.Dialog;

import com.base.basemodule.utils.DataCacheManager;
import com.bravira.beautyimage.base.JFTBaseApplication;
import com.bravira.beautyimage.network.NetConstant;
import com.bravira.beautyimage.utils.JFTUtils;
import com.bravira.beautyimage.utils.LoadingHelper;
import com.bravira.beautyimage.utils.MediaHelper;
import com.bravira.beautyimage.utils.UserHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the screens rest on: server messages, unzip, kept user state, loading dialog, text and time helpers. */
public class RulesTest extends AppTest {

    /**
     * A fresh folder for each test; unZip's output is listed from its root, so any file written
     * outside the target would show up.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void netConstantMessages() {
        // A listed code gives its fixed message and 1001 passes the server's text through. 11643
        // gives an empty string, and an unlisted code such as 777 falls back to one fixed message.
        assertEquals("图片过大，请重新选择图片", NetConstant.getMessage("5030", "x"));
        assertEquals("服务器说的话", NetConstant.getMessage("1001", "服务器说的话"));
        assertEquals("", NetConstant.getMessage("11643", "x"));
        assertEquals("系统错误", NetConstant.getMessage("777", "x"));
    }

    @Test
    public void unZipWritesOnlyTheTopLevelImagesInsideTheTarget() throws Exception {
        File zip = tmp.newFile("set.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Four entries: a plain image, a path climbing out of the target, a directory, and a
            // file inside that directory. The directory entry gets no data.
            for (String name : new String[]{"a.png", "../outside.png", "__MACOSX/", "__MACOSX/._x.png"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes("UTF-8"));
                }
                out.closeEntry();
            }
        }
        File target = new File(tmp.getRoot(), "out");
        boolean[] ended = new boolean[1];
        // loadEnd sets ended, and the assertion right after the call shows that unZip finishes
        // before it returns.
        new MediaHelper(JFTBaseApplication.instance).unZip(zip.getPath(), target.getPath(), true, new MediaHelper.IZipCallback() {
            @Override
            public void unZipProgress(float progress) {
            }

            @Override
            public void loadEnd() {
                ended[0] = true;
            }
        });
        assertTrue(ended[0]);
        Path root = tmp.getRoot().toPath();
        // Walking the whole temp root finds only out/a.png besides the zip itself, so
        // ../outside.png and both __MACOSX entries were written nowhere.
        List<String> written = Files.walk(root).filter(Files::isRegularFile)
                .map(f -> root.relativize(f).toString()).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("out/a.png", "set.zip"), written);
        assertEquals("a.png", new String(Files.readAllBytes(new File(target, "a.png").toPath()), "UTF-8"));
    }

    @Test
    public void userStateIsKeptAndLoginOutClearsOnlyTheLogin() {
        DataCacheManager db = JFTBaseApplication.instance.getDataCacheManager();
        // The wait lets the setters' writes reach the cache before a new UserHelper reads it back.
        user.setUserId("u1");
        user.setUserToken("t1");
        user.setEnableAds(true);
        user.setLeftSaveToCameraTimes(4);
        user.setLeftSetToBiZhiTimes(2);
        assertTrue(Screen.waitFor(() -> db.getString("userId").equals("u1") && db.getString("token").equals("t1")
                && db.getBoolean("enableAds"), 3000));
        user.setDeviceToken("d1");
        // A new UserHelper(true) followed by run() reloads every field from the cache, as on a
        // fresh start.
        UserHelper fresh = new UserHelper(true);
        fresh.run();
        assertEquals("u1", fresh.getUserId());
        assertEquals("t1", fresh.getUserToken());
        assertTrue(fresh.isEnableAds());
        assertEquals(4, fresh.getLeftSaveToCameraTimes());
        assertEquals(2, fresh.getLeftSetToBiZhiTimes());

        // loginOut empties the id and token in memory and in the cache, but the ads flag stays
        // true.
        user.loginOut();
        assertEquals("", user.getUserId());
        assertEquals("", user.getUserToken());
        assertTrue(Screen.waitFor(() -> db.getString("userId").isEmpty() && db.getString("token").isEmpty(), 3000));
        fresh = new UserHelper(true);
        fresh.run();
        assertEquals("", fresh.getUserId());
        assertEquals("", fresh.getUserToken());
        assertTrue(user.isEnableAds());
    }

    @Test
    public void loadingDialogKeepsItsCancelableFlagUntilCancelledAndShowsItsMessage() {
        LoadingHelper loading = LoadingHelper.getInstance();
        android.app.Activity activity = launch(android.app.Activity.class, null);
        // showLoading(activity, false) shows a dialog that cannot be cancelled, and the helper
        // reports the same flag. cancelLoading dismisses it and sets the flag back to true.
        Dialog dialog = loading.showLoading(activity, false);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(loading.isCancelable());
        loading.cancelLoading();
        assertFalse(dialog.isShowing());
        assertTrue(loading.isCancelable());

        dialog = loading.showLoading(activity, "加载中");
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains("加载中"));
    }

    @Test
    public void textAndTimeHelpers() {
        // A key with no = maps to an empty value, as c does here.
        Map<String, String> query = new HashMap<>();
        query.put("a", "1");
        query.put("b", "");
        query.put("c", "");
        assertEquals(query, JFTUtils.urlSplit("http://h/x?a=1&b=&c"));
        // With two ? marks, only the part after the second is parsed, giving b=2 alone.
        assertEquals("2", JFTUtils.urlSplit("x?a=1?b=2").get("b"));
        assertEquals(1, JFTUtils.urlSplit("x?a=1?b=2").size());

        // Thousands get commas. 1234567.5 shows two decimals as .50, while 2.999 is cut, not
        // rounded, to 2.99, and 0.001 keeps its three places.
        assertEquals("1,234,567.50", JFTUtils.formatNumberWithCommaSplit(1234567.5));
        assertEquals("2.99", JFTUtils.formatNumberWithCommaSplit(2.999));
        assertEquals("-1,234.50", JFTUtils.formatNumberWithCommaSplit(-1234.5));
        assertEquals("0.001", JFTUtils.formatNumberWithCommaSplit(0.001));

        // Ages in seconds are divided down and floored: 150 / 60 = 2 minutes, 7300 / 3600 = 2
        // hours, 90000 / 86400 = 1 day, and 10 s falls below a minute.
        long now = Long.parseLong(JFTUtils.getCurrentTimeSeconds());
        assertEquals("刚刚", JFTUtils.getPostTime(String.valueOf(now - 10)));
        assertEquals("2分钟前", JFTUtils.getPostTime(String.valueOf(now - 150)));
        assertEquals("2小时前", JFTUtils.getPostTime(String.valueOf(now - 7300)));
        assertEquals("1天前", JFTUtils.getPostTime(String.valueOf(now - 90000)));

        // 12.50 and 0.05 pass, while 0.50 and a value that starts with the dot are rejected.
        assertTrue(JFTUtils.isContainOnlyNumAndDot("12.50"));
        assertTrue(JFTUtils.isContainOnlyNumAndDot("0.05"));
        assertFalse(JFTUtils.isContainOnlyNumAndDot("0.50"));
        assertFalse(JFTUtils.isContainOnlyNumAndDot(".5"));

        // Tags are removed, along with whole style and script blocks and whitespace such as the
        // space and the newline, leaving only HelloWorld!.
        assertEquals("HelloWorld!", JFTUtils.delHTMLTag("<html><head><style>p { color: red }</style>"
                + "<script type=\"text/javascript\">var a = 1;</script></head>\n<body><p>Hello <b>World</b>!</p></body></html>"));
    }
}
