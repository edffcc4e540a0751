/*
 * Works out how large a bitmap should be decoded and by what factor to subsample or scale it,
 * given a source size, a target size and a ViewScaleType. decodeSize fills in unknown view
 * dimensions from caps. computeSampleSize picks an integer divisor for the scale type and then
 * passes it to adjustSampleSize, which raises it until the decoded result fits within maxSize. The
 * only shared state is maxSize, which the static initializer sets once when the class loads.
 */
package com.nostra13.universalimageloader.util;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 图片大小增量计算器
 *
 */
public final class ImageSizeUtils {

    /**
     * Lower bound for maxSize; a texture limit reported below this is raised to it.
     */
    private static final int DEFAULT_MAX_SIZE = 2048;

    private static ImageSize maxSize;

    static {
        // The array starts at 0, so if the query writes nothing, Math.max gives 2048 and maxSize
        // becomes 2048x2048.
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int width = Math.max(maxTextureSize[0], DEFAULT_MAX_SIZE);
        maxSize = new ImageSize(width, width);
    }

    private ImageSizeUtils() {
    	
    }

    /**
     * 根据imageAware和caps计算合适的目标大小
     */
    public static ImageSize decodeSize(ImageAware imageAware, ImageSize caps) {
        // Each axis falls back to caps separately when it is zero or negative; view 0x300 with
        // caps 480x800 gives 480x300.
        int width = imageAware.getWidth();
        if (width <= 0) {
            width = caps.getWidth();
        }
        int height = imageAware.getHeight();
        if (height <= 0) {
            height = caps.getHeight();
        }

        return new ImageSize(width, height);
    }

    /**
     * Computes sample size for subsampling by {@link android.graphics.BitmapFactory class} image loader.
     *
     * @param imageSize       Original image ImageSize
     * @param targetSize      Target (required) ImageSize
     * @param scaleType       Scale (downscale) type for incoming ImageSize
     * @param powerOf2Scale   Whether <i>Power of 2</i> sample ratio is required
     * @return Computed sample size
     */
    public static int computeSampleSize(ImageSize imageSize, ImageSize targetSize, ViewScaleType scaleType, boolean powerOf2Scale) {
        int sampleSize = 1;

        int srcWidth = imageSize.getWidth();
        int srcHeight = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        // All ratios in this switch use integer division, so fractions are dropped.
        switch (scaleType) {
            case FIT_INSIDE:
                // Doubles until both halves fit the target; 4000x3000 to 500x500 gives halves
                // 2000x1500, then 1→2→4, where 500 and 375 no longer exceed 500, so the result is
                // 4.
                if (powerOf2Scale) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    while ((halfWidth / sampleSize) > targetWidth || (halfHeight / sampleSize) > targetHeight) {
                        sampleSize *= 2;
                    }
                } else {
                    // The larger ratio makes both sides fit; 4000/500=8 and 3000/500=6 give 8.
                    sampleSize = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    // Uses && so doubling stops once either side reaches the target, keeping the
                    // other side large enough to crop; 4000x3000 to 500x1000 stops at 2.
                    while ((halfWidth / sampleSize) > targetWidth && (halfHeight / sampleSize) > targetHeight) {
                        sampleSize *= 2;
                    }
                } else {
                    // The smaller ratio keeps both sides at least the target; 8 and 6 give 6.
                    sampleSize = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
        }

        // A source smaller than the target gives a ratio of 0 (300/500), so it is clamped to 1.
        if (sampleSize < 1) {
            sampleSize = 1;
        }
        sampleSize = adjustSampleSize(srcWidth, srcHeight, sampleSize, powerOf2Scale);

        return sampleSize;
    }

    /**
     * Steps sampleSize up, doubling or adding 1, until both divided sides fit maxSize; 10000 wide
     * with a 2048 max goes 1→2→4→8 (1250) with powers of 2, or up to 5 (2000) otherwise.
     */
    private static int adjustSampleSize(int width, int height, int sampleSize, boolean powerOf2Scale) {
        int maxWidth = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();
        while ((width / sampleSize) > maxWidth || (height / sampleSize) > maxHeight) {
            if (powerOf2Scale) {
                sampleSize *= 2;
            } else {
                sampleSize += 1;
            }
        }
        return sampleSize;
    }

    /**
     * Smallest whole divisor that fits maxSize, using float division and ceil; 5000/2048≈2.44
     * rounds up to 3, and a 0x0 size gives 0.
     */
    public static int computeMaxSampleSize(ImageSize imageSize) {
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int maxWidth = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();

        return Math.max((int) Math.ceil((float) width / maxWidth), (int) Math.ceil((float) height / maxHeight));
    }

    /**
     * Computes scale of target size proportionally to original size.
     *
     * @param imageSize     Original image ImageSize
     * @param targetSize    Target (required) ImageSize
     * @param scaleType     Scaling type for incoming ImageSize
     * @param powerOf2Scale Whether <i>Power of 2</i> sample ratio is required
     * @return Computed scale
     */
    public static float computeScale(ImageSize imageSize, ImageSize targetSize, ViewScaleType scaleType, boolean powerOf2Scale) {
        int srcWidth = imageSize.getWidth();
        int srcHeight = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        float scale;
        float widthScale = (float) srcWidth / targetWidth;
        float heightScale = (float) srcHeight / targetHeight;
        // && binds tighter than ||. FIT_INSIDE keeps the target width when the source is
        // relatively wider, and CROP does the opposite; the other side is recomputed from the
        // source aspect. For 1000x500 into 200x200 with FIT_INSIDE, widthScale 5 ≥ heightScale
        // 2.5, so targetHeight becomes 100.
        if (scaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale || scaleType == ViewScaleType.CROP && widthScale < heightScale) {
            targetHeight = (int) (srcHeight / widthScale);
        } else {
            targetWidth = (int) (srcWidth / heightScale);
        }

        // Without powerOf2Scale the scale is only below 1 when both sides shrink, so there is no
        // upscaling; with it, any change on both sides applies, so 100x100 into 200x200 gives 2.0.
        // The example above gives 200/1000 = 0.2.
        if (!powerOf2Scale && (targetWidth < srcWidth && targetHeight < srcHeight)
                || (powerOf2Scale && (targetWidth != srcWidth && targetHeight != srcHeight))) {
            scale = (float) targetWidth / srcWidth;
        } else {
            scale = 1.0f;
        }
        return scale;
    }
}
