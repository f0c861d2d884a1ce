/*
 * Tests manset, the paper list reached after seeding: how its ad flow gates taps when offline,
 * which page and extras a tap sends to webs, and where the news button leads. Each test reaches
 * manset once through Launch.launch and then builds further instances. Each instance raises the
 * air counter in saklaXML, which launches reads; -1 means it was never written.
 */
package com.obvotix.mehmet.worldpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MansetTest {

    private static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    private static int launches() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("saklaXML", Context.MODE_PRIVATE)
                .getInt("air", -1);
    }

    private static void tap(Activity home, int position) {
        ListView list = home.findViewById(R.id.iller);
        // Clicked with a null view and with the position passed as the id.
        list.performItemClick(null, position, position);
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The ad loads on even counts; offline, only a loaded ad lets a tap through. */
    @Test
    public void adLoadsOnEveryOtherLaunchAndOfflineTapNeedsIt() throws Exception {
        offline();
        // Launch.launch idles the main looper, so anything the first manset posted has already run
        // before the tap.
        Activity first = Launch.launch();
        assertEquals(1, launches());
        tap(first, 0);
        assertEquals(webs.class.getName(), started(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        manset second = Robolectric.buildActivity(manset.class).setup().get();
        assertEquals(2, launches());
        tap(second, 0);
        // The second instance is never idled, so the ad that InterstitialAd.load posts to the main
        // looper has not arrived. The tap is held back with a toast, and manset stays open.
        assertNull(started(second));
        assertFalse(second.isFinishing());
        assertEquals("Check network connection", ShadowToast.getTextOfLatestToast());

        // An ad loaded on the third launch that fails to show still lets the tap through.
        manset third = Robolectric.buildActivity(manset.class).setup().get();
        // Two hours of looper time deliver the posted ad and age it past the one-hour limit
        // checked in InterstitialAd.show. Showing the ad therefore fails, and the tap still goes
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        tap(third, 0);
        assertEquals(webs.class.getName(), started(third).getComponent().getClassName());
    }

    /** A tap opens webs with today's page of that paper and its position. */
    @Test
    public void tapOpensTodaysFrontPage() throws Exception {
        Launch.launch();
        manset home = Robolectric.buildActivity(manset.class).setup().get();
        tap(home, 5);
        Intent intent = started(home);
        assertEquals(webs.class.getName(), intent.getComponent().getClassName());
        // The expected address is rebuilt from today's date as yyyy/MM/dd in the default time
        // zone, so it must match both the app's format and its day.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertEquals("http://img.kiosko.net/" + today + "/us/washington_post.750.jpg",
                intent.getStringExtra("webim"));
        // Position 5 is passed on for stepping between papers. fav is checked against a true
        // default, so a missing extra fails the test.
        assertEquals(5, intent.getIntExtra("web", -1));
        assertFalse(intent.getBooleanExtra("fav", true));
        assertTrue(home.isFinishing());
    }

    /** The news button opens RssList. */
    @Test
    public void newsButtonOpensRssList() throws Exception {
        Launch.launch();
        manset home = Robolectric.buildActivity(manset.class).setup().get();
        // R.id.man is the news button.
        home.findViewById(R.id.man).performClick();
        assertEquals(RssList.class.getName(), started(home).getComponent().getClassName());
    }
}
