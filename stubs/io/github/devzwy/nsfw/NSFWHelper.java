// Stand-in for the NSFW model (its TensorFlow Lite library runs on Android alone): the score is
// the share of skin-toned pixels, rounded to three decimals through text in the default locale.
package io.github.devzwy.nsfw;

import android.graphics.Bitmap;

public class NSFWHelper {
    public static final NSFWHelper INSTANCE = new NSFWHelper();

    public NSFWScore getNSFWScore(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int skin = 0;
        for (int pixel : pixels) {
            int r = (pixel >> 16) & 0xff, g = (pixel >> 8) & 0xff, b = pixel & 0xff;
            if (r > 95 && g > 40 && b > 20 && r - g > 15 && r > b) {
                skin++;
            }
        }
        // Text in the default locale: with a decimal comma this throws NumberFormatException
        float score = Float.parseFloat(String.format("%.3f", (float) skin / pixels.length));
        return () -> score;
    }

    public interface NSFWScore {
        float getNsfwScore();
    }
}
