/*
 * Tests the more-apps list, which downloads a JSON list of apps, shows each name, opens a tapped
 * app's link and keeps the list for use without a network. A local HttpServer on a free loopback
 * port is set as the JVM's HTTP proxy, so requests for any host reach it. It records each
 * requested URI and answers every path with the same two-entry list, with status 200 only for
 * paths ending in .php. Offline cases clear the emulated active network through
 * ConnectivityManager.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.Main_Screen;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity.Service_Activity;

/** The list comes from a server of the test's own, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * Two entries, each with a name, a link and an icon address; the names are what the tests look
     * for on screen.
     */
    private static final String LIST = "{\"suit\":["
            + "{\"api_nm\":\"Alpha Frames\",\"api_url\":\"http://apps.example/app/alpha\",\"api_icn\":\"http://apps.example/icons/a.png\"},"
            + "{\"api_nm\":\"Bravo Suits\",\"api_url\":\"http://apps.example/app/bravo\",\"api_icn\":\"http://apps.example/icons/b.png\"}]}";
    private HttpServer server;
    private final ArrayList<String> asked = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is then given to the proxy settings.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Through a proxy the request line carries the full URL, so the recorded URI includes
            // the host.
            asked.add(exchange.getRequestURI().toString());
            byte[] answer = LIST.getBytes(StandardCharsets.UTF_8);
            // Icon requests get a 404 with the same body, so only the .php list request succeeds.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith(".php") ? 200 : 404, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The list is static and outlives an activity, so it is emptied to make each test load it
        // afresh.
        Service_Activity.serviceList.clear();
    }

    @After
    public void stop() {
        // Proxy settings are JVM-wide, so they are cleared to keep them from reaching other test
        // classes.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * Finds the first view under moreapidata whose text matches and returns its parent, the row
     * that is tapped; null when none is shown yet.
     */
    private static View named(Service_Activity activity, String name) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.moreapidata).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void listShowsOpensTappedAppsAndIsKeptForOffline() {
        Service_Activity activity = Robolectric.buildActivity(Service_Activity.class).setup().get();
        TestSupport.waitUntil(() -> named(activity, "Bravo Suits") != null);
        assertTrue(asked.contains("http://apps.example/photosuitstore/photosuitservice.php"));
        named(activity, "Alpha Frames").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://apps.example/app/alpha", view.getDataString());

        // With no network, tapping an entry must only show a toast and start nothing.
        goOffline();
        named(activity, "Bravo Suits").performClick();
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        Service_Activity.serviceList.clear();
        Service_Activity offline = Robolectric.buildActivity(Service_Activity.class).setup().get();
        // The static list was emptied and the network is gone, yet both names show, so they come
        // from what the earlier load kept.
        assertTrue(named(offline, "Alpha Frames") != null);
        assertTrue(named(offline, "Bravo Suits") != null);
    }

    @Test
    public void closingTheListStopsWatchingTheNetwork() {
        goOffline();
        ActivityController<Service_Activity> list = Robolectric.buildActivity(Service_Activity.class).setup();
        // The open list registers exactly one broadcast receiver, and destroying the activity must
        // unregister it.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        list.pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void nextGoesToTheMainScreen() {
        goOffline();
        Service_Activity activity = Robolectric.buildActivity(Service_Activity.class).setup().get();
        activity.findViewById(R.id.nextact).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main_Screen.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
