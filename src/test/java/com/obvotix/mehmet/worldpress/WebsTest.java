/*
 * Tests webs, the page viewer, both on papers' pages and on links from the news list. Each test
 * first runs Launch.launch so that the seeded paper list exists. It then starts webs with a webim
 * address, a web position and fav false, reads back what the WebView last loaded, and drives keys
 * and the WebViewClient directly. page builds an expected address from a paper suffix and a day
 * offset, and request fakes a main-frame or sub-resource request for the error callback.
 */
package com.obvotix.mehmet.worldpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WebsTest {

    @Before
    public void seed() throws Exception {
        Launch.launch();
    }

    /** The page of a paper, daysBack days before today, as the viewer dates it (GMT+1). */
    private static String page(String suffix, int daysBack) {
        // Subtracting days on the Calendar handles month and year edges, so daysBack 1 on the
        // first of a month gives the last day of the month before. The date is then formatted in
        // GMT+1 rather than in the default zone.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysBack);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+1"));
        return "http://img.kiosko.net/" + format.format(day.getTime()) + suffix;
    }

    /**
     * fav is always false here. web is the paper's position, or -1 for a news-list page.
     */
    private static webs open(String address, int web) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), webs.class)
                .putExtra("webim", address).putExtra("web", web).putExtra("fav", false);
        return Robolectric.buildActivity(webs.class, intent).setup().get();
    }

    private static String loaded(webs viewer) {
        // Robolectric's WebView records the last address passed to it, so no page is actually
        // fetched.
        return shadowOf((WebView) viewer.findViewById(R.id.tarayicim)).getLastLoadedUrl();
    }

    /** A request for the page itself, or for one of its sub-resources. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Only isForMainFrame varies between requests; the other members return fixed or null
        // values.
        return new WebResourceRequest() {
            public Uri getUrl() { return null; }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private static Intent back(webs viewer) {
        // Sends only an ACTION_DOWN event; no ACTION_UP follows it.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return shadowOf(viewer).getNextStartedActivity();
    }

    /** Loads the given page, steps to the next and previous paper, back opens manset. */
    @Test
    public void showsPageStepsBetweenPapersAndGoesBackToManset() {
        String international = page("/eur/int_newyork_times.750.jpg", 0);
        // Starts at position 8. uyu moves to 9, and two uyum clicks go back to 7, each loading
        // that paper's page for today.
        webs viewer = open(international, 8);
        assertEquals(international, loaded(viewer));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.uyu).getVisibility());
        viewer.findViewById(R.id.uyu).performClick();
        assertEquals(page("/us/wsj.750.jpg", 0), loaded(viewer));
        viewer.findViewById(R.id.uyum).performClick();
        viewer.findViewById(R.id.uyum).performClick();
        assertEquals(page("/us/boston_globe.750.jpg", 0), loaded(viewer));
        WebView web = viewer.findViewById(R.id.tarayicim);
        // onPageFinished hides progressBar1, and the address passed need not match the one loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, international);
        assertEquals(View.GONE, viewer.findViewById(R.id.progressBar1).getVisibility());

        // A key other than back leaves the viewer as it is.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(viewer.isFinishing());

        Intent home = back(viewer);
        assertEquals(manset.class.getName(), home.getComponent().getClassName());
        // The back key reaches manset with the ad extra set to 1.
        assertEquals(1, home.getIntExtra("ad", 0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void stepsWrapAroundAtBothEnds() {
        // Stepping wraps at both ends: uyu past position 31, and uyum before position 0.
        webs viewer = open(page("/ru/moskovskaya_pravda.750.jpg", 0), 31);
        viewer.findViewById(R.id.uyu).performClick();
        assertEquals(page("/uk/guardian.750.jpg", 0), loaded(viewer));
        viewer = open(page("/uk/the_times.750.jpg", 0), 0);
        viewer.findViewById(R.id.uyum).performClick();
        assertEquals(page("/ru/moskovskaya_pravda.750.jpg", 0), loaded(viewer));
    }

    @Test
    public void httpErrorRetriesTheSamePaperOneDayFurtherBack() {
        webs viewer = open(page("/us/washington_post.750.jpg", 0), 5);
        WebView web = viewer.findViewById(R.id.tarayicim);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A main-frame HTTP error with a null response reloads the same paper one day earlier and
        // shows a toast.
        client.onReceivedHttpError(web, request(true), null);
        assertEquals(page("/us/washington_post.750.jpg", 1), loaded(viewer));
        assertEquals("Todays page not ready!", ShadowToast.getTextOfLatestToast());
        // The retried page finishes with an error too: the next try goes one more day back.
        client.onPageFinished(web, loaded(viewer));
        client.onReceivedHttpError(web, request(true), null);
        assertEquals(page("/us/washington_post.750.jpg", 2), loaded(viewer));
        // A failed sub-resource leaves the page as it is.
        client.onReceivedHttpError(web, request(false), null);
        assertEquals(page("/us/washington_post.750.jpg", 2), loaded(viewer));
    }

    @Test
    public void pageFromTheNewsListHasNoStepButtonsAndGoesBackToRssList() {
        // web -1 hides both step buttons, and an HTTP error on this page leaves the loaded address
        // as it is.
        webs viewer = open("https://example.org/story", -1);
        assertEquals(View.GONE, viewer.findViewById(R.id.uyu).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.uyum).getVisibility());
        WebView web = viewer.findViewById(R.id.tarayicim);
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(true), null);
        assertEquals("https://example.org/story", loaded(viewer));
        // Back from a news-list page goes to RssList instead of manset.
        assertEquals(RssList.class.getName(), back(viewer).getComponent().getClassName());
    }
}
