/*
 * Starts MainActivity under Robolectric, then prints the URL its WebView was last asked to load
 * and each drawer row in order, so the launch state can be read from console output.
 */
package uk.co.gallatia.sociallite;

import android.webkit.WebView;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start: Robolectric hosts MainActivity as Android would; this prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow records loadUrl calls, so this prints the requested address, not a rendered
        // page.
        System.out.println(Shadows.shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println(drawer.getItemAtPosition(i));
        }
    }
}
