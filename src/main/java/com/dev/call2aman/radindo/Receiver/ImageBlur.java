package com.dev.call2aman.radindo.Receiver;

import android.graphics.Bitmap;

import java.util.Arrays;

public class ImageBlur {

    /**
     * Scales the bitmap by scale and box-blurs it with the given radius, horizontally then
     * vertically.
     */
    public static Bitmap blurBitmap(Bitmap source, float scale, int radius) {
        // Each side is at least 1 pixel: a height of 40 scaled by 0.01 rounds to 0 and becomes 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // copy gives a mutable ARGB_8888 bitmap, which setPixels needs and the four-channel split
        // assumes.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows: step 1 along a row, width from one row to the next.
        blurPass(pixels, width, height, radius, 1, width);
        // Columns: step width along a column, 1 from one column to the next.
        blurPass(pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of the given length, with
     * a running sum per channel; step moves along a line, lineStep from one line to the next.
     */
    private static void blurPass(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        // A copy of the line, so the sums read original values while the line is overwritten in
        // pixels.
        int[] line = new int[length];
        long[] sums = new long[4];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            Arrays.fill(sums, 0);
            // Pixel 0's window covers 0 to radius, cut short at the line's end.
            for (int k = 0; k <= Math.min(length - 1, radius); k++) {
                add(sums, line[k], 1);
            }
            for (int i = 0; i < length; i++) {
                // Counts only the pixels actually in the window, so the edges average fewer:
                // radius 2 gives 3 at i = 0 and 5 mid-line.
                int count = Math.min(length - 1, i + radius) - Math.max(0, i - radius) + 1;
                // Each channel's mean is below 256, so the shifted values never overlap.
                pixels[l * lineStep + i * step] = (int) (sums[0] / count << 24 | sums[1] / count << 16
                        | sums[2] / count << 8 | sums[3] / count);
                // Slides the window for i + 1: drops the pixel leaving on the left, adds the one
                // entering on the right.
                if (i - radius >= 0) {
                    add(sums, line[i - radius], -1);
                }
                if (i + radius + 1 < length) {
                    add(sums, line[i + radius + 1], 1);
                }
            }
        }
    }

    private static void add(long[] sums, int color, int sign) {
        // >>> keeps alpha unsigned; the other channels are masked to 8 bits.
        sums[0] += sign * (color >>> 24);
        sums[1] += sign * ((color >> 16) & 0xff);
        sums[2] += sign * ((color >> 8) & 0xff);
        sums[3] += sign * (color & 0xff);
    }
}
