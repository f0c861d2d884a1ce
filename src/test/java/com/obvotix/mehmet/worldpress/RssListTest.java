/*
 * Runs RssList and EntryHandler against a real HTTPS feed on loopback. Before each test, a PKCS12
 * key made by the JDK's keytool backs an HttpsServer on a free port, which answers only
 * /world.xml, with FEED. The JVM-wide default socket factory of HttpsURLConnection is swapped for
 * one that trusts that key, and it is restored after each test. Helpers open RssList past its
 * first load, enter addresses through the options-menu dialog, and poll the main looper until a
 * condition holds. The EntryHandler test parses FEED with no network at all.
 */
package com.obvotix.mehmet.worldpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class RssListTest {
    /**
     * Two items: one gives its image through media:content and the other through enclosure, and a
     * CDATA description holds markup. The channel's own title and link come before the items, so
     * the handler has to skip them.
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
            + "<title>Loopback World</title><link>https://127.0.0.1/world</link>"
            + "<item><title>First story</title><link>https://127.0.0.1/first</link>"
            + "<description>Spot one</description><pubDate>Fri, 11 Dec 2026 10:00:00 GMT</pubDate>"
            + "<media:content url=\"https://127.0.0.1/first.jpg\" medium=\"image\"/></item>"
            + "<item><title>Second story</title><link>https://127.0.0.1/second</link>"
            + "<description><![CDATA[Spot <b>two</b>]]></description>"
            + "<pubDate>Sat, 12 Dec 2026 08:00:00 GMT</pubDate>"
            + "<enclosure url=\"https://127.0.0.1/second.jpg\" type=\"image/jpeg\"/></item>"
            + "</channel></rss>";

    /**
     * The address the dialog shows before any entry. open waits for its load to end either way, so
     * no test needs it to be reachable.
     */
    private static final String DEFAULT_FEED =
            "https://www.nytimes.com/svc/collections/v1/publish/https://www.nytimes.com/section/world/rss.xml";

    private HttpsServer server;
    private SSLSocketFactory defaultFactory;
    private String feedAddress;

    /** Serves FEED over HTTPS on loopback, with a key made by keytool, trusted by this test alone. */
    @Before
    public void serveFeed() throws Exception {
        File store = File.createTempFile("rss", ".p12");
        // createTempFile only reserves a unique name. The file is removed so that keytool finds no
        // file there and writes the keystore itself.
        store.delete();
        // The certificate carries the loopback IP both as CN and as an IP subject alternative
        // name, which HTTPS hostname checks against an IP address look at. It is valid for two
        // days.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "rss", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret123").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret123".toCharArray());
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret123".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as trust material, so this context trusts the self-signed
        // certificate and nothing else.
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange -> {
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            boolean found = exchange.getRequestURI().getPath().equals("/world.xml");
            // Any other path gets a 404 with length -1, meaning no body; this is how the tests
            // make a feed unreadable.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
        // Read after start, once the system has chosen the port.
        feedAddress = "127.0.0.1:" + server.getAddress().getPort() + "/world.xml";
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The previous default is saved first because the swap affects the whole JVM and would
        // otherwise carry over into later tests.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    @After
    public void stopServer() {
        // Restores the saved factory before stopping; stop(0) does not wait for open exchanges.
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        server.stop(0);
    }

    /**
     * Polls up to 500 times, 20 ms apart, so about 10 seconds in all. The main looper is idled
     * each time so that results posted from background work are handled. Returns the condition's
     * final value instead of failing, so callers assert it.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Opens RssList and lets its load of the default feed end, read or not. */
    private static RssList open() throws InterruptedException {
        RssList list = Robolectric.buildActivity(RssList.class).setup().get();
        // Either a toast or an adapter marks the end of the default feed's load, and the result of
        // await is ignored. The toasts are then cleared, so later checks see only new ones.
        await(() -> ShadowToast.shownToastCount() > 0 || list.getListAdapter() != null);
        ShadowToast.reset();
        return list;
    }

    /** Opens the menu's dialog, checks it holds the current address, and enters another. */
    private static void enter(RssList list, String current, String address) {
        // Item 0 of the options menu opens the address dialog. Its custom view is taken to be the
        // EditText itself, and the positive button submits the entered address.
        list.onOptionsItemSelected(shadowOf(list).getOptionsMenu().getItem(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(current, input.getText().toString());
        input.setText(address);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Two rows plus the expected first title identify FEED loaded in order.
     */
    private static boolean shows(RssList list, String firstTitle) {
        return list.getListAdapter() != null && list.getListAdapter().getCount() == 2
                && firstTitle.equals(((ListPOCO) list.getListAdapter().getItem(0)).Title);
    }

    /** The feed's entries are listed with title and date, in order; an unreadable feed is reported. */
    @Test
    public void listsEntriesOfTheFeedAndReportsAFeedThatCantBeRead() throws Exception {
        RssList list = open();
        enter(list, DEFAULT_FEED, "https://" + feedAddress);
        assertTrue(await(() -> shows(list, "First story")));
        // getView on row 1 builds a fresh row, which checks how the adapter binds the title and
        // the date.
        View row = list.getListAdapter().getView(1, null, list.getListView());
        assertEquals("Second story", ((TextView) row.findViewById(R.id.baslik)).getText().toString());
        assertEquals("Sat, 12 Dec 2026 08:00:00 GMT", ((TextView) row.findViewById(R.id.txttarih)).getText().toString());

        // Replacing world with none turns the path into /none.xml, which the server answers with a
        // 404.
        enter(list, "https://" + feedAddress, "https://" + feedAddress.replace("world", "none"));
        assertTrue(await(() -> "Rss Not Found".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** An address entered without https gets https:// in front and becomes the current one. */
    @Test
    public void enteredAddressWithoutHttpsGetsItInFront() throws Exception {
        RssList list = open();
        enter(list, DEFAULT_FEED, "");
        assertTrue(await(() -> "Rss Not Found".equals(ShadowToast.getTextOfLatestToast())));
        enter(list, "https://", feedAddress);
        assertTrue(await(() -> shows(list, "First story")));
        // Kept so that the next wait can tell a fresh load apart from the list already shown.
        ListAdapter before = list.getListAdapter();
        // An http address is read over https.
        enter(list, "https://" + feedAddress, "http://" + feedAddress);
        // Compared by identity, so the wait succeeds only once a new adapter with the same two
        // entries replaces the old one.
        assertTrue(await(() -> list.getListAdapter() != before && shows(list, "First story")));
        enter(list, "https://" + feedAddress, feedAddress);
    }

    /** A tap opens the entry's link in webs as a page from the news list. */
    @Test
    public void tapOpensEntryInWebs() throws Exception {
        RssList list = open();
        enter(list, DEFAULT_FEED, "https://" + feedAddress);
        assertTrue(await(() -> shows(list, "First story")));
        list.getListView().performItemClick(null, 1, 1);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(webs.class.getName(), page.getComponent().getClassName());
        // webim carries the tapped entry's link, and web is -1 here instead of a paper position.
        assertEquals("https://127.0.0.1/second", page.getStringExtra("webim"));
        assertEquals(-1, page.getIntExtra("web", 0));
        assertTrue(list.isFinishing());
    }

    /** Back on the news list opens manset. */
    @Test
    public void backOpensManset() throws Exception {
        RssList list = open();
        list.onBackPressed();
        assertEquals(manset.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** EntryHandler: one entry per item, the channel's own title and link left out. */
    @Test
    public void entryHandlerReadsEachItemsFields() throws Exception {
        EntryHandler handler = new EntryHandler();
        // The default factory is not namespace-aware, so qualified names such as media:content
        // reach EntryHandler with their prefix intact.
        SAXParserFactory.newInstance().newSAXParser()
                .parse(new ByteArrayInputStream(FEED.getBytes(StandardCharsets.UTF_8)), handler);
        List<ListPOCO> entries = handler.getEntries();
        assertEquals(2, entries.size());
        ListPOCO first = entries.get(0);
        assertEquals("First story", first.Title);
        assertEquals("https://127.0.0.1/first", first.EntryLink);
        assertEquals("Spot one", first.Spot);
        assertEquals("Fri, 11 Dec 2026 10:00:00 GMT", first.Date);
        assertEquals("https://127.0.0.1/first.jpg", first.URL);
        // The CDATA section arrives as plain characters, so the tags inside it are kept as text.
        assertEquals("Spot <b>two</b>", entries.get(1).Spot);
        assertEquals("https://127.0.0.1/second.jpg", entries.get(1).URL);
    }
}
