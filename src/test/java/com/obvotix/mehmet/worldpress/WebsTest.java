package com.obvotix.mehmet.worldpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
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
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WebsTest {

    @Before
    public void seed() throws Exception {
        Launch.launch();
    }

    /** The page of a paper, daysBack days before today, as the viewer dates it (GMT+1). */
    private static String page(String suffix, int daysBack) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysBack);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+1"));
        return "http://img.kiosko.net/" + format.format(day.getTime()) + suffix;
    }

    private static webs open(String address, int web) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), webs.class)
                .putExtra("webim", address).putExtra("web", web).putExtra("fav", false);
        return Robolectric.buildActivity(webs.class, intent).setup().get();
    }

    private static String loaded(webs viewer) {
        return shadowOf((WebView) viewer.findViewById(R.id.tarayicim)).getLastLoadedUrl();
    }

    private static Intent back(webs viewer) {
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return shadowOf(viewer).getNextStartedActivity();
    }

    /** Job 6: loads the given page, steps to the next and previous paper, back opens manset. */
    @Test
    public void showsPageStepsBetweenPapersAndGoesBackToManset() {
        String washington = page("/us/washington_post.750.jpg", 0);
        webs viewer = open(washington, 5);
        assertEquals(washington, loaded(viewer));
        viewer.findViewById(R.id.uyu).performClick();
        assertEquals(page("/us/usa_today.750.jpg", 0), loaded(viewer));
        viewer.findViewById(R.id.uyum).performClick();
        viewer.findViewById(R.id.uyum).performClick();
        assertEquals(page("/us/newyork_times.750.jpg", 0), loaded(viewer));
        WebView web = viewer.findViewById(R.id.tarayicim);
        shadowOf(web).getWebViewClient().onPageFinished(web, washington);
        assertEquals(View.GONE, viewer.findViewById(R.id.progressBar1).getVisibility());

        Intent home = back(viewer);
        assertEquals(manset.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("ad", 0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void stepsWrapAroundAtBothEnds() {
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
        client.onReceivedHttpError(web, null, null);
        assertEquals(page("/us/washington_post.750.jpg", 1), loaded(viewer));
        assertEquals("Todays page not ready!", ShadowToast.getTextOfLatestToast());
        client.onReceivedHttpError(web, null, null);
        assertEquals(page("/us/washington_post.750.jpg", 2), loaded(viewer));
    }

    @Test
    public void pageFromTheNewsListHasNoStepButtonsAndGoesBackToRssList() {
        webs viewer = open("https://example.org/story", 8);
        assertEquals(View.GONE, viewer.findViewById(R.id.uyu).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.uyum).getVisibility());
        assertEquals(RssList.class.getName(), back(viewer).getComponent().getClassName());
    }
}
