package uk.co.gallatia.sociallite;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: Robolectric hosts MainActivity as Android would and this prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("web view: " + shadowOf((im.delight.android.webview.AdvancedWebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("drawer: " + drawer.getItemAtPosition(i));
        }
    }
}
