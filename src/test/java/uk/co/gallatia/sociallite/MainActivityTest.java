/*
 * Drives MainActivity under Robolectric and checks it through the views it inflates: the first
 * page and drawer rows, drawer clicks, page-finished handling, pull-to-refresh, key handling and
 * the file chooser. JUnit makes a new instance per test, so each test gets a freshly set-up
 * activity, and the field initializers run top to bottom, which is why the activity must come
 * first. Shadows record loads, reloads and back navigation, so tests assert on calls rather than
 * on content. The settle and press helpers drive the UI the way the tests need.
 */
package uk.co.gallatia.sociallite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.*;
import android.support.v4.widget.*;
import android.view.*;
import android.webkit.*;
import android.widget.ListView;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebView webView = activity.findViewById(R.id.webView);
    /**
     * Shadow of the same WebView; it records loadUrl, reload and goBack calls and exposes the
     * clients the activity installed.
     */
    private final ShadowWebView web = shadowOf(webView);
    private final ListView drawer = activity.findViewById(R.id.left_drawer);
    private final View bar = activity.findViewById(R.id.progressBar);
    private final SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);

    @Test
    public void startOpensFacebookWithNineRows() {
        assertEquals("http://www.facebook.com", web.getLastLoadedUrl());
        assertEquals(9, drawer.getCount());
        // The expected text includes the two leading spaces and the bullet, so it must match the
        // adapter's string exactly.
        assertEquals("  • Instagram", drawer.getItemAtPosition(2));
    }

    @Test
    public void drawerRowLoadsSiteVibratesShowsBarAndCloses() {
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        layout.openDrawer(drawer);
        // Without settling, the drawer is still mid-animation and the later visibility check would
        // not reflect the click's close.
        settle();
        drawer.performItemClick(null, 3, 3);
        settle();
        assertEquals("https://www.twitter.com", web.getLastLoadedUrl());
        // The click must also trigger a 65 ms vibration and show the progress bar while the page
        // loads.
        assertEquals(65, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(layout.isDrawerVisible(drawer));
        // Row 0 loads nothing new: the last URL is still the one from row 3.
        drawer.performItemClick(null, 0, 0);
        assertEquals("https://www.twitter.com", web.getLastLoadedUrl());
    }

    /**
     * Advances Robolectric's simulated clock by one second so pending animation steps run, then
     * draws the decor view, whose draw pass calls DrawerLayout's computeScroll and moves the
     * drawer to its target.
     */
    private void settle() {
        SystemClock.sleep(1000);
        activity.getWindow().getDecorView().draw(new Canvas());
    }

    @Test
    public void pageFinishedSetsBarByProgressAndStopsSpinner() {
        refresh.setRefreshing(true);
        // A WebView reporting progress 100 hides the bar; the activity's own WebView below is not
        // overridden and leaves it visible, and the spinner stops in both cases.
        web.getWebViewClient().onPageFinished(new WebView(activity) { public int getProgress() { return 100; } }, null);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(refresh.isRefreshing());
        refresh.setRefreshing(true);
        web.getWebViewClient().onPageFinished(webView, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void pullReloads() {
        // A press at y=10 followed 10 ms later by a move to y=800 drags far past the refresh
        // trigger distance, so one reload is expected.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 800, 0));
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void backGoesBackThenEndsOtherKeysKeepActivity() {
        web.setCanGoBack(true);
        assertTrue(press(KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        // Neither volume up nor menu may finish the activity, and volume keys are tied to the
        // music stream.
        press(KeyEvent.KEYCODE_VOLUME_UP);
        press(KeyEvent.KEYCODE_MENU);
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        // With no history left, back finishes the activity instead of navigating.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    private boolean press(int keyCode) {
        // Calls onKeyDown directly, skipping window dispatch, and returns whether the activity
        // consumed the key.
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void fileChooserGetsPickedUriOrNullWhenCancelled() {
        List<Uri[]> received = new ArrayList<>();
        Uri picked = Uri.parse("content://files/1");
        web.getWebChromeClient().onShowFileChooser(webView, received::add, null);
        // Peeking keeps the started intent, and its request code, so the same intent can be
        // answered twice below.
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        web.getWebChromeClient().onShowFileChooser(webView, received::add, null);
        // The second chooser reuses the first intent's request code; a cancelled result must
        // deliver null to the new callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[] {picked}, received.get(0));
        assertNull(received.get(1));
    }
}
