package com.bravira.beautyimage;

import android.app.Activity;
import android.content.Intent;

import com.bravira.beautyimage.base.JFTBaseApplication;
import com.bravira.beautyimage.utils.UserHelper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The app as it joins itself under Robolectric (its Application, base classes, network module) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected UserHelper user;

    @Before
    public void startServerAndApp() throws Exception {
        server = StubServer.start();
        StubServer.enableAds = false;
        StubServer.versionCode = 1;
        StubServer.failZips = false;
        TTAdNative.failRewardVideo = false;
        // the Application loads the stored user state on a thread of its own
        Thread.sleep(200);
        user = JFTBaseApplication.instance.getUserHelper();
        // UserHelper is static and outlives a test: only the home screen (or a test's own @Before) sets the click model
        user.setEventClickModel(null);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen that activity started and returns its intent (or null). */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        Screen.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /** A request to the server stand-in by hand, form fields as key, value, ... */
    protected JsonObject post(String api, String... fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "wolf/index/v1/" + api).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
