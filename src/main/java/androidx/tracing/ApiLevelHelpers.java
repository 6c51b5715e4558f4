/*
 * Thin static wrappers, each making one platform or media3 call: creating an AudioTrack builder or
 * a codec performance point, setting a bitmap decode option, and passing gesture exclusion rects
 * to a time bar. With each call in its own method, a caller can guard it with a single API-level
 * check.
 */
package androidx.tracing;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;

import androidx.media3.ui.DefaultTimeBar;

import java.util.List;

/**
 * Each helper uses a platform class or member missing on older Android releases, so callers must
 * check the device API level first.
 */
public final class ApiLevelHelpers {
    public static AudioTrack.Builder createAudioTrackBuilder() {
        return new AudioTrack.Builder();
    }

    /**
     * The three ints go to the constructor unchanged. Width and height are in pixels and frameRate
     * is in frames per second.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static void stub() {
    }

    /**
     * This only sets the option; it takes effect once passed to a BitmapFactory decode call.
     */
    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    /**
     * The raw list goes to the View method, which reads each entry as a Rect in the bar's own
     * coordinates.
     */
    public static void setSystemGestureExclusionRects(DefaultTimeBar bar, List list) {
        bar.setSystemGestureExclusionRects(list);
    }

    public static void stubAlternate() {
    }
}
