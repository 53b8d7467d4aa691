/*
 * Runs the app by hand under Robolectric, with system properties choosing what to exercise: "fix"
 * seeds the last known GPS location before callApi, "download" queues a callApi2 download, "image"
 * scores that URL with checkNSFW, and every emitted event and callback answer is printed.
 */
package com.galnotra;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.ReactInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

// Starts the app, plays its JS side and the phone's fix: see README.
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        manager.getCurrentReactContext().addListener((name, data) -> System.out.println(name + ": " + data));
        GpsRequest apiNetwork = (GpsRequest) manager.getNativeModule("ApiNetwork");

        // Expects "lat,lng", such as "10.5,106.2"; the empty default splits into a single element,
        // so no location is seeded.
        String[] fix = System.getProperty("fix", "").split(",");
        if (fix.length == 2) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(fix[0]));
            location.setLongitude(Double.parseDouble(fix[1]));
            shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        apiNetwork.callApi();
        // Advances the main looper by 30 simulated seconds so delayed work posted by callApi has
        // run before the next step.
        ShadowLooper.idleMainLooper(30, SECONDS);

        String download = System.getProperty("download", "");
        if (!download.isEmpty()) {
            apiNetwork.callApi2(download, "image");
            // Reads the first request the shadow DownloadManager recorded, so callApi2 must have
            // enqueued one.
            ShadowRequest request = shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0));
            System.out.println("download: " + request.getTitle() + " to " + request.getDestination() + " as " + request.getMimeType());
        }

        String image = System.getProperty("image", "");
        if (!image.isEmpty()) {
            CompletableFuture<Object[]> score = new CompletableFuture<>();
            apiNetwork.checkNSFW(image, score::complete);
            // Blocks up to 30 seconds for the callback and throws TimeoutException if it never
            // fires.
            System.out.println("checkNSFW: " + Arrays.toString(score.get(30, SECONDS)));
        }

        // Prints getKey's answer straight from the callback, with no wait.
        apiNetwork.getKey(args -> System.out.println("getKey: " + Arrays.toString(args)));
    }
}
