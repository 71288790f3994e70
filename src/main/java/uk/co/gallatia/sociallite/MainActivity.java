/*
 * A single-screen browser that shows social sites in one web view and switches between them from a
 * side drawer list. onCreate binds the views, makes pull-to-refresh reload the page and sets a
 * page-finished handler that stops the refresh spinner and hides the progress bar. It then fills
 * the drawer and loads the start page. Drawer taps map a row id to a URL through goTo, vibrate
 * briefly, and show the progress bar until the page-finished handler hides it. The back key walks
 * the web history before closing the activity.
 */
package uk.co.gallatia.sociallite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import im.delight.android.webview.AdvancedWebView;

public class MainActivity extends Activity {

    private AdvancedWebView webView;
    private ListView drawer;
    private ProgressBar progressBar;
    private DrawerLayout drawerLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayAdapter<String> adapter;
    private Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        drawerLayout = findViewById(R.id.drawer_layout);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by the pull is stopped later in onPageFinished, not here.
                webView.reload();
            }
        });

        drawer = findViewById(R.id.left_drawer);
        webView.setMixedContentAllowed(true);
        webView.setThirdPartyCookiesEnabled(true);
        addDrawerItems();
        // This lets the layout extend under the navigation bar. It does not hide the bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);



        webView.setWebViewClient(new WebViewClient() {
            /**
             * Hide progress bar when fully loaded
             */
            public void onPageFinished(WebView view, String url) {
                // A finished page always ends a pull-to-refresh, whatever its progress.
                swipeRefreshLayout.setRefreshing(false);
                // Below 100 the page is still loading, for example after a redirect, so the bar
                // stays up until a later finish reports 100.
                if(view.getProgress() == 100) {
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        });

        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // ArrayAdapter uses the row position as the item id, so each id here is the index
                // into the array in addDrawerItems. For example, id 2 is "  • Instagram".
                // Reordering that array changes which site each row opens.
                if (id == 0) {
                    drawerLayout.closeDrawers();
                } else if (id == 1) {
                    goTo("https://www.facebook.com");
                } else if (id == 2){
                    goTo("https://www.instagram.com");
                } else if (id == 3){
                    goTo("https://www.twitter.com");
                } else if (id == 4){
                    goTo("https://www.plus.google.com");
                } else if (id == 5){
                    goTo("https://www.linkedin.com");
                } else if (id == 6){
                    goTo("https://untappd.com/login");
                } else if (id == 7){
                    goTo("https://ello.co/");
                } else if (id == 8){
                    goTo("http://www.google.com");
                }
                // Vibrates for 65 ms on every tap, including the title row.
                vibrator.vibrate(65);
                progressBar.setVisibility(View.VISIBLE);
                // The title row starts no load.
                // If the page is already fully loaded, no onPageFinished callback may follow to
                // hide the bar, so it is hidden here.
                if(id == 0 && webView.getProgress() == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                drawerLayout.closeDrawers();
            }
        });

        goTo("http://www.facebook.com");
    }

    private void addDrawerItems() {
        // Row 0 is a title, not a site, so the click handler only closes the drawer for it.
        String[] socialSitesArray = {"socialLite", "  • Facebook", "  • Instagram", "  • Twitter", "  • Google +", "  • LinkedIn",
                "  • Untappd", "  • Ello", "  • Google Search"};

        // simple_list_item_1 shows each string as a single text row.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, socialSitesArray);

        drawer.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the web view has history to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //Back key pressed
            webView.goBack(); //If the link has loaded, then just go back to that page
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode ==KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Volume keys then control the media stream. The key still goes on to super below,
                // so the system still changes the volume.
                this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back with no history left ends the activity.
                finish(); //Exit app
            }
        }
        return super.onKeyDown(keyCode, event); //Otherwise call original onKeyDown()
    }

    /**
     * Every site change goes through here, so the drawer and the start page share one load path.
     */
    private void goTo(String site){
        webView.loadUrl(site);
    }

    /**
     * Passes every activity result straight to the web view without calling super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        webView.onActivityResult(requestCode, resultCode, intent);
    }

}
