package com.galnotra;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

// Test shadow: getBitmap reads the picture through the ContentResolver, as Android's own does
// (Robolectric's returns a blank picture whatever the URI).
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
