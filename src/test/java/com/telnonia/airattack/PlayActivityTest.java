/*
 * Runs PlayActivity under Robolectric and checks its file, page, bridge, spinner and ad behaviour.
 * Each test builds a fresh activity, then inspects the WebView's shadow, the shared preferences
 * and files in app storage. Ad calls are checked through the log lines that the ad stubs write in
 * place of showing ads.
 */
package com.telnonia.airattack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * The activity is expected to copy the archive to zip and unpack it so that its page lands at
     * index.
     */
    private final File storage = RuntimeEnvironment.getApplication().getFilesDir();
    private final File zip = new File(storage, "game_html.zip");
    private final File index = new File(storage, "game_html/index.html");

    /**
     * setup() runs create, start and resume, so the activity has done its first-start work before
     * the view is returned.
     */
    private static WebView start() {
        return Robolectric.buildActivity(PlayActivity.class).setup().get().findViewById(R.id.web_view);
    }

    /**
     * True if any message logged under tag starts with the given text.
     */
    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    @Test
    public void firstStartUnpacksTheGameLoadsItAndTheBanner() {
        WebView webView = start();
        assertTrue(zip.isFile() && index.isFile());
        assertEquals("file://" + index, shadowOf(webView).getLastLoadedUrl());
        assertEquals(index.getPath(), webView.getContext()
                .getSharedPreferences(PlayActivity.PREFS_NAME, 0).getString(PlayActivity.PATH_KEY, ""));
        assertTrue(logged("AdView", "loadAd"));
    }

    @Test
    public void laterStartLoadsTheStoredPageAndUnpacksAgainWhenItIsGone() {
        start();
        // With the archive gone but the page still present, a second start must load the stored
        // page without copying the archive again.
        zip.delete();
        assertEquals("file://" + index, shadowOf(start()).getLastLoadedUrl());
        assertFalse(zip.exists());
        index.delete();
        // A folder at the archive's path stops the copy from writing it, so with the page also
        // gone nothing is loaded.
        zip.mkdir();
        assertNull(shadowOf(start()).getLastLoadedUrl());
        // Once the folder is removed, a third start unpacks afresh.
        zip.delete();
        start();
        assertTrue(zip.isFile() && index.isFile());
    }

    @Test
    public void pageScriptsReachTheBridge() {
        Object bridge = shadowOf(start()).getJavascriptInterface("MePlayInterface");
        assertEquals("Hello!!!", ((PlayActivity.JsInterface) bridge).sayHello());
    }

    @Test
    public void spinnerShowsWhileThePageLoads() {
        WebView webView = start();
        View spinner = ((View) webView.getParent()).findViewById(R.id.progressBar1);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric loads no real pages, so the page events are fired on the client directly.
        client.onPageStarted(webView, "file:///a", null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        client.onPageFinished(webView, "file:///a");
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(logged("PlayActivity", "Load Started:") && logged("PlayActivity", "Load Finished:"));
    }

    @Test
    public void backShowsAndReloadsTheInterstitialAndFinishes() {
        // The view's context is the activity that created it.
        PlayActivity activity = (PlayActivity) start().getContext();
        activity.onBackPressed();
        assertTrue(logged("StartAppAd", "showAd") && logged("StartAppAd", "loadAd"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unzipMakesFoldersOfEntries() throws Exception {
        // The file entry has no entries for its folders, which exercises the parent-folder
        // creation; it holds a single byte.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("img/"));
            out.putNextEntry(new ZipEntry("js/lib/a.js"));
            out.write(1);
        }
        File target = new File(storage, "sub");
        assertEquals(target.getPath() + File.separator, AndroidUtilities.unzip(zip, target));
        assertTrue(new File(target, "img").isDirectory() && new File(target, "js/lib/a.js").length() == 1);
    }
}
