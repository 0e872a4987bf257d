/*
 * Shows a browser game inside a Crosswalk view, with a banner ad and an interstitial ad on back
 * press. onCreate sets up the layout, ads and preferences. When Crosswalk signals it is ready,
 * onXWalkReady chooses the game's index page. It uses a path saved in preferences, or else copies
 * the bundled archive out of the assets and unpacks it, and then initWebView loads that page. The
 * resource client shows the progress spinner during each load, and a JavaScript bridge named
 * MePlayInterface lets page scripts call into the activity.
 */
package com.telnonia.airattack;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.crosswalk.engine.XWalkCordovaView;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class PlayActivity extends XWalkActivity {

    private static final String TAG = PlayActivity.class.getSimpleName();
    // shared-preference name and key
    public static final String PREFS_NAME = "MyPrefs";
    /**
     * Key under which the absolute path of the unpacked index.html is stored after the first
     * successful unpack.
     */
    public static final String PATH_KEY = "path";
    // ads

    private StartAppAd startAppAd = new StartAppAd(this);
    private AdView mAdView;
    private ProgressBar spinner;

    /**
     * Assigned only in initWebView, so it stays null until Crosswalk is ready.
     */
    XWalkCordovaView xWalkCordovaView;
    /**
     * Set in onCreate; onXWalkReady and readFile both read it, so they depend on onCreate having
     * run first.
     */
    SharedPreferences sharedpreferences;

    // init crosswalk view
    @Override
    protected void onXWalkReady() {

        // read file in the first time
        String pathNeedCheck = sharedpreferences.getString(PATH_KEY, "");
        Log.e(TAG, "pathNeedCheck = " + pathNeedCheck);
        // When the saved path is missing or its file no longer exists, the archive is unpacked
        // again and the new path is saved; otherwise the saved file is loaded directly as a file
        // URL.
        File file = new File(pathNeedCheck);
        String path = "";
        if (file.exists()) {
            path = "file://" + pathNeedCheck;
            Log.e(TAG, "file exist");
        } else {
            // May return null when unpacking fails; initWebView then sets up the view but loads
            // nothing.
            path = readFile();
        }
        Log.e(TAG, "path is " + path);
        initWebView(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity);
        StartAppSDK.init(this, getResources().getString(R.string.start_app_id), true);
        spinner = findViewById(R.id.progressBar1);
        spinner.setVisibility(View.GONE);
        mAdView = findViewById(R.id.ad_view);

        // The emulator is registered as a test device so it receives test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mAdView.loadAd(adRequest);
        // get shared pref
        sharedpreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // init web view
    private void initWebView(String path) {
        xWalkCordovaView = findViewById(R.id.web_view);
        xWalkCordovaView.setUIClient(new MyUiClient(xWalkCordovaView));
        xWalkCordovaView.setResourceClient(new ResourceClient(xWalkCordovaView));
        xWalkCordovaView.addJavascriptInterface(new JsInterface(), "MePlayInterface");
        // A null path from a failed unpack leaves the view empty instead of loading.
        if (path != null) xWalkCordovaView.load(path, null);
    }

    // copy asset file to local file
    private String readFile() {
        // read zip file in asset and unzip to local path
        String pathHtml = "";

        // The archive copy lives in the app's private files directory, and FileOutputStream
        // truncates it on each new unpack.
        File fileZip = new File(getFilesDir()
                + File.separator + "game_html.zip");
        File folderGame = new File(getFilesDir()
                + File.separator + "game_html");
        AssetManager assetManager = getAssets();
        String[] files = null;

        try {
            // If listing the asset root fails, files stays null, the loop is skipped, and the
            // method ends with the failure toast.
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                Log.d(TAG, "file name is " + filename);
                // Only the asset named 1.0.0.zip is copied; every other entry is skipped.
                if (filename.equals("1.0.0.zip")) {
                    in = assetManager.open(filename);
                    out = new FileOutputStream(fileZip);
                    copyFile(in, out);
                    // The returned string is used as a prefix, and index.html is appended to it
                    // below.
                    pathHtml = AndroidUtilities.unzip(fileZip, folderGame);
                    // stop scanning once the game archive is unpacked
                    break;
                }
            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            } finally {
                // Streams are closed here even after a failed copy; close errors are ignored
                // because success is judged by pathHtml alone.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }
        }
        // An empty pathHtml means no matching asset was found or copying or unpacking threw.
        if (pathHtml.isEmpty()) {
            Toast.makeText(this, "Failed to unpack the game", Toast.LENGTH_LONG).show();
            return null;
        }
        String pathIndexFile = pathHtml + "index.html";
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PATH_KEY, pathIndexFile);
        // commit writes synchronously, so the path is saved before the page loads and the next
        // launch can skip unpacking.
        editor.commit();
        return "file://" + pathIndexFile;
    }

    // copy file
    static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies until read returns -1 at end of stream, writing only the count actually read, so
        // a 2500-byte asset might be written as 1024, 1024 and 452 bytes; neither stream is closed
        // here.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Shows the spinner when a load starts and hides it when the load finishes; progress is only
     * logged.
     */
    class ResourceClient extends XWalkResourceClient {
        public ResourceClient(XWalkView webView) {
            super(webView);
        }

        @Override
        public void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
            spinner.setVisibility(View.VISIBLE);
            Log.d(TAG, "Load Started:" + url);
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {

            super.onLoadFinished(view, url);
            spinner.setVisibility(View.GONE);
            Log.d(TAG, "Load Finished:" + url);
        }

        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
            super.onProgressChanged(view, progressInPercent);
            Log.d(TAG, "Loading Progress:" + progressInPercent);
        }
    }

    @Override
    public void onBackPressed() {
        // Shows an interstitial, loads the next one in advance and tells the ad SDK about the back
        // press before the default handling finishes the activity.
        startAppAd.showAd(); // show the ad
        startAppAd.loadAd(); // load the next ad
        startAppAd.onBackPressed();
        super.onBackPressed();
    }


    /**
     * Javascript interface class to communicate with the javascript within
     * the crosswalk view
     */
    public class JsInterface {
        /**
         * Page script reaches these methods as MePlayInterface; the score methods only log their
         * arguments, and sayHello returns a fixed greeting.
         */
        @JavascriptInterface
        public void updateScore(String score) {
            Log.d(TAG, "updateScore score: " + score);
        }

        @JavascriptInterface
        public void getScore(String callback) {
            Log.d(TAG, "getScore callback: " + callback);
        }

        @JavascriptInterface
        public void pushScore(String score, String callback) {
            Log.d(TAG, "pushScore callback: " + callback + " score: " + score);
        }

        @JavascriptInterface
        public String sayHello() {
            return "Hello!!!";
        }
    }

    /**
     * Logs page load start and stop, including the load status, under its own tag.
     */
    private class MyUiClient extends XWalkUIClient {

        public MyUiClient(XWalkView xwalkView) {
            super(xwalkView);
        }

        @Override
        public void onPageLoadStarted(XWalkView view, String url) {
            super.onPageLoadStarted(view, url);
            Log.e("CrosswalkGameActivity", "onPageLoadStarted url: " + url);
        }

        @Override
        public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
            super.onPageLoadStopped(view, url, status);
            Log.e("CrosswalkGameActivity", "onPageLoadStopped url: " + url + " status: " + status);
        }
    }
}
