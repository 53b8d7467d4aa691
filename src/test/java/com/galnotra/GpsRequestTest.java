/*
 * Robolectric tests of the module registered as "ApiNetwork", run through the app's own React
 * host. startApp records every emitted event in events, then each test drives one module method
 * and checks either those events or the arguments its callback gets. checkNSFW is fed generated
 * pictures, served over a local HTTP server that stopServer shuts down.
 */
package com.galnotra;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static android.location.LocationManager.PASSIVE_PROVIDER;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;

import com.facebook.react.ReactInstanceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GpsRequestTest {
    /**
     * RGB colours: SKIN (red 224, green 172, blue 105) passes the scorer's skin test and BLUE (red
     * 32) fails it, so each SKIN pixel adds a quarter to a four-pixel picture's score.
     */
    private static final int SKIN = 0xE0AC69, BLUE = 0x2040C0;

    /**
     * Each emitted event is kept as a one-entry map of name to data, so assertions compare the
     * whole ordered list.
     */
    private final List<Object> events = new ArrayList<>();
    private MainApplication app;
    private GpsRequest module;
    private HttpServer server;

    @Before
    public void startApp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        manager.getCurrentReactContext().addListener((name, data) -> events.add(Map.of(name, data)));
        module = (GpsRequest) manager.getNativeModule("ApiNetwork");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void callApiSendsMostAccurateFixOfEnabledProviders() {
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        // NETWORK has the best accuracy (1) but is disabled, and PASSIVE's 10 beats GPS's 50, so
        // only (3, 4) should be sent.
        locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 1, 2, 50));
        locations.setLastKnownLocation(PASSIVE_PROVIDER, fix(PASSIVE_PROVIDER, 3, 4, 10));
        locations.setProviderEnabled(NETWORK_PROVIDER, false);
        locations.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 5, 6, 1));

        module.callApi();

        // No looper idling here, so the event must be emitted within callApi itself.
        assertEquals(List.of(Map.of("apiResponse", Map.of("lat", "3.0", "lng", "4.0"))), events);
    }

    @Test
    public void callApiWithoutFixSendsStoredCoordinatesAfter30Seconds() {
        module.callApi();
        // At 29 seconds nothing may have been emitted; the 30th second brings the fallback
        // coordinates.
        ShadowLooper.idleMainLooper(29, SECONDS);
        assertTrue(events.isEmpty());

        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(List.of(Map.of("apiResponse", Map.of("lat", "10.7542893", "lng", "106.1346955"))), events);
    }

    @Test
    public void callApi2EnqueuesImageIntoAppFolderUnderPictures() {
        long before = System.currentTimeMillis();
        module.callApi2("http://example.com/photos/cat.png", "cat");

        ShadowRequest request = shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0));
        String title = request.getTitle().toString();
        // The title must be a millisecond timestamp no earlier than the call, followed by the
        // URL's ".png".
        assertTrue(title.endsWith(".png") && Long.parseLong(title.replace(".png", "")) >= before);
        // The type is expected as image/jpeg even though the URL names a PNG.
        assertEquals("image/jpeg", request.getMimeType());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "OlaChat");
        assertTrue(folder.isDirectory());
        assertEquals(new File(folder, title), new File(request.getDestination().getPath()));
    }

    @Test
    public void checkNSFWScoresPixelsOfFetchedPictureAlsoInDecimalCommaLocale() throws Exception {
        String url = serve(png(SKIN, BLUE, BLUE, BLUE));
        // One SKIN pixel of four gives 0.25f.
        assertArrayEquals(new Object[] {null, 0.25f}, nsfw(url));

        Locale locale = Locale.getDefault();
        // With a decimal comma the scorer's rounding text reads "0,250", which Float.parseFloat
        // rejects; the answer must still be 0.25f.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertArrayEquals(new Object[] {null, 0.25f}, nsfw(url));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void checkNSFWReadsOtherUrisThroughContentResolver() throws Exception {
        File file = File.createTempFile("picture", ".png");
        Files.write(file.toPath(), png(SKIN, SKIN, SKIN, BLUE));

        // A file URI goes through the ContentResolver; three SKIN pixels of four give 0.75f.
        assertArrayEquals(new Object[] {null, 0.75f}, nsfw(Uri.fromFile(file).toString()));
    }

    @Test
    public void checkNSFWGivesZeroWhenNoPictureDecodesOrLoads() throws Exception {
        // The expected 0 is an Integer and assertArrayEquals compares by equals, so an answer of
        // 0f would fail.
        assertArrayEquals(new Object[] {null, 0}, nsfw(serve("no picture".getBytes())));
        assertArrayEquals(new Object[] {null, 0}, nsfw("file:///no/such/picture.png"));
    }

    @Test
    public void getKeyGivesTheKeyTheBuildWasGiven() {
        CompletableFuture<Object[]> answer = new CompletableFuture<>();
        module.getKey(answer::complete);
        // getNow returns null if the callback has not yet run, so getKey must answer
        // synchronously; the expected key is the native.key1 system property, or empty when unset.
        assertArrayEquals(new Object[] {null, System.getProperty("native.key1", "")}, answer.getNow(null));
    }

    private Object[] nsfw(String url) throws Exception {
        CompletableFuture<Object[]> answer = new CompletableFuture<>();
        module.checkNSFW(url, answer::complete);
        // Waits at most 10 seconds, throwing TimeoutException if checkNSFW never calls back.
        return answer.get(10, SECONDS);
    }

    private String serve(byte[] body) throws IOException {
        // Port 0 lets the system pick a free port; the field keeps the server so stopServer can
        // shut it down.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets the same body, with a fixed Content-Length of its byte count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
    }

    private static byte[] png(int... pixels) throws IOException {
        // One row with one pixel per argument; TYPE_INT_RGB ignores the top byte, so plain
        // 0xRRGGBB values work.
        BufferedImage image = new BufferedImage(pixels.length, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, pixels.length, 1, pixels, 0, pixels.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Location fix(String provider, double lat, double lng, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        return location;
    }
}
