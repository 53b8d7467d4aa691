/*
 * Exposes location, image download, image scoring and a native key to JavaScript as a React Native
 * module. callApi picks the most accurate last known fix from the enabled location providers and
 * emits it as an apiResponse event. When no fix exists, it emits the stored coordinates after a
 * 30-second delay. callApi2 queues an image download to the public Pictures folder through
 * DownloadManager. checkNSFW loads a bitmap on a worker thread and passes its score to the
 * callback, and getKey returns a string from the native library loaded when the class initializes.
 */
package com.galnotra;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import io.github.devzwy.nsfw.NSFWHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class GpsRequest extends ReactContextBaseJavaModule {
    static { System.loadLibrary("native-lib"); }
    /**
     * Static, so the context of the most recently constructed module is shared by every instance,
     * by event emission and by content-resolver lookups.
     */
    private static ReactApplicationContext reactContext;
    /**
     * Default coordinates that each successful fix overwrites, so a later fallback reports the
     * last found position rather than the default.
     */
    LocationManager mLocationManager; double lat = 10.7542893, lng = 106.1346955;

    public GpsRequest(ReactApplicationContext context) {
        super(context); reactContext = getReactApplicationContext();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, not under the class name.
        return "ApiNetwork";
    }

    @ReactMethod
    public void callApi() {
        getLocation();
    }

    public void sendEvent(String eventName, Object params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public void getLocation() {
        try {
            mLocationManager = (LocationManager) reactContext.getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = mLocationManager.getProviders(true);
            Location bestLocation = null;
            // Pick the most accurate last known location among the enabled providers
            for (String provider : providers) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // A lower accuracy value means a tighter radius, so the smallest one wins; for
                // example, fixes of 20 m and 5 m leave the 5 m fix.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            if(bestLocation != null) {
                lat= bestLocation.getLatitude();
                lng = bestLocation.getLongitude();
                sendLocation(lat, lng);
                Log.v("HAI", "LASTKNOW");
            }
            else{
                // No known location: report the stored coordinates after 30 seconds
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("HAI", "AFFTER 30 S");
                        sendLocation(lat, lng);
                    }
                }, 30000);
            }

        }
        catch (SecurityException ex){
            ex.printStackTrace();
        }
    }

    private void sendLocation(double latitude, double longitude) {
        WritableMap params = Arguments.createMap();
        // Coordinates travel as strings, so 10.7542893 arrives as "10.7542893" and the JavaScript
        // side must parse it.
        params.putString("lat", latitude + "");
        params.putString("lng", longitude + "");
        sendEvent("apiResponse", params);
    }


    @ReactMethod
    public void callApi2(String url, String name) {
        downloadImage(url, name);
    }

    @ReactMethod
    public void checkNSFW(String url, Callback cb) throws IOException {
        try {
            // Runs the fetch and scoring on a new thread so the bridge call returns at once, and
            // an IOException there reports a score of 0.
            Thread thread = new Thread() {
                public void run() {
                    try {
                        checkNSFW_(url, cb);
                    } catch (IOException ex) {
                        Log.i("Hai", "Thread Exception " + ex.getCause());
                        cb.invoke(null, 0);
                    }
                }
            };
            thread.start();
        }
        catch (Exception ex){
            Log.i("Hai", "Exception " + ex.getCause());
            cb.invoke(null, 0);
        }
    }

    public void checkNSFW_(String url, Callback callback) throws IOException {
        Bitmap bitmap;
        // Any http-prefixed URL, https included, is read over a URL connection, and everything
        // else is parsed as a content Uri and loaded through MediaStore.
        if(url.startsWith("http")){
            URL myURL = new URL(url);
            InputStream in = myURL.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        else{
            Uri uri = Uri.parse(url);
            ContentResolver cr = reactContext.getContentResolver();
            bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
        }
        try{
            // A stream that cannot be decoded yields a null bitmap, which is reported as score 0.
            if(bitmap != null){
                callback.invoke(null, NSFWHelper.INSTANCE.getNSFWScore(bitmap).getNsfwScore());
            }
            else{
                callback.invoke(null, 0);
            }
        }
        catch (NumberFormatException ex){
            // Recover the score from the exception message, using a dot as decimal separator
            if(ex.getMessage() != null){
                // Example: the message For input string: "0,87" splits with 0,87 as its last
                // piece, which becomes 0.87 and is passed on as a float.
                String[] splitStr = ex.getMessage().split("\"");
                if(splitStr.length > 0){
                    String scoreStr = splitStr[splitStr.length - 1].replace(",", ".");
                    try{
                        callback.invoke(null, Float.parseFloat(scoreStr));
                    }
                    catch (Exception ex2){
                        Log.i("Hai", "Exception " + ex2.toString());
                        callback.invoke(null, 0);
                    }
                }
            }
        }

    }

    @ReactMethod
    public void getKey(Callback cb) {
        // Passes null as the first argument and the native string as the second, matching the
        // other callbacks.
        cb.invoke(null, this.getNativeKey1());
    }
    public native String getNativeKey1();

    public void downloadImage(String url, String name) {
        long timeStamp = System.currentTimeMillis();
        String path = String.valueOf(Uri.parse(url).getPath());
        int dot = path.lastIndexOf(".");
        // The extension is kept only when the last dot comes after the last slash, so /a/photo.png
        // gives .png and /a.b/photo gives an empty string.
        String extStr = dot > path.lastIndexOf("/") ? path.substring(dot) : "";
        // Names the file by the current time in milliseconds, so repeated downloads of one URL get
        // distinct names unless they are queued in the same millisecond.
        String outName = timeStamp+extStr;
        File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OlaChat/");
        if(!imageDir.exists()){
             // Creates only the app subfolder, not any missing parent directories.
             imageDir.mkdir();
        }
        DownloadManager downloadManager = (DownloadManager) reactContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allows only mobile and Wi-Fi networks without roaming, and the MIME type is always
        // image/jpeg whatever the extension; the file lands in Pictures under the same subfolder
        // as imageDir.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(false)
                .setTitle(outName)
                .setMimeType("image/jpeg")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator + "OlaChat" + File.separator + outName);

        // Returns at once, because the system service runs the download, and the returned download
        // id is not kept.
        downloadManager.enqueue(request);
    }

}
