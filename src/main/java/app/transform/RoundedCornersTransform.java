/*
 * Glide transformation that redraws an image with selected corners rounded, inside an optional
 * inset margin on every side. transform takes a same-size ARGB_8888 bitmap from the pool and
 * paints through a shader over the source, and drawCornersByType picks a routine by cornerType.
 * Each routine covers the inset rectangle with rounded shapes at the curved corners and plain
 * rectangles elsewhere. equals, hashCode and updateDiskCacheKey all use the four fields, so
 * Glide's caches keep different settings apart.
 */
package app.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角
 */
public class RoundedCornersTransform extends BitmapTransformation implements TransformationProvider {

    /**
     * Corner radius in pixels, used as both x and y radius in every drawRoundRect.
     */
    public int radius;
    /**
     * Twice radius when set by the constructors; the side of each rounded square or the thickness
     * of each rounded strip, so one arc fits each corner.
     */
    public int diameter;
    /**
     * Margin in pixels left unpainted on every side; shapes stay within x inset..width - inset and
     * y inset..height - inset.
     */
    public int inset;
    // selects which corners are rounded
    public int cornerType;

    /**
     * Rounds all four corners with no inset.
     */
    public RoundedCornersTransform(int radius) {
        this(radius, 0);
    }

    /**
     * cornerType 0 rounds all four corners.
     */
    public RoundedCornersTransform(int radius, int inset) {
        this(radius, inset, 0);
    }

    public RoundedCornersTransform(int radius, int inset, int cornerType) {
        super();
        this.radius = radius;
        // For example radius 12 gives diameter 24.
        this.diameter = radius * 2;
        this.inset = inset;
        this.cornerType = cornerType;
    }

    @Override
    public BitmapTransformation getTransformation() {
        return this;
    }

    /**
     * The result keeps the source's size; outWidth and outHeight are not used.
     */
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Lets the cut corners and the inset margin, which no shape paints, show as transparent.
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Each shape below fills with the source pixels under it, so overlapping pieces join into
        // one image.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        drawCornersByType(canvas, paint, width, height);

        return bitmap;
    }

    /**
     * Any cornerType without its own case, including 0, rounds all four corners. Example: a 100x80
     * image with inset 4 gives rWidth 96 and rHeight 76, so drawing covers x 4..96 and y 4..76.
     */
    public final void drawCornersByType(Canvas canvas, Paint paint, float width, float height) {
        float rWidth = width - inset;
        float rHeight = height - inset;

        switch (cornerType) {
            case 0:
                canvas.drawRoundRect(new RectF(inset, inset, rWidth, rHeight), radius, radius, paint);
                break;
            case 1:
                drawTopLeftCorner(canvas, paint, rWidth, rHeight);
                break;
            case 2:
                drawTopRightCorner(canvas, paint, rWidth, rHeight);
                break;
            case 3:
                drawBottomLeftCorner(canvas, paint, rWidth, rHeight);
                break;
            case 4:
                drawBottomRightCorner(canvas, paint, rWidth, rHeight);
                break;
            case 5:
                drawLeftSideWithTop(canvas, paint, rWidth, rHeight);
                break;
            case 6:
                drawBottomCorners(canvas, paint, rWidth, rHeight);
                break;
            case 7:
                drawLeftSide(canvas, paint, rWidth, rHeight);
                break;
            case 8:
                drawRightSide(canvas, paint, rWidth, rHeight);
                break;
            case 9:
                drawBottomAndRightCorners(canvas, paint, rWidth, rHeight);
                break;
            case 17:
                drawTopCorners(canvas, paint, rWidth, rHeight);
                break;
            case 18:
                drawTopAndLeftCorners(canvas, paint, rWidth, rHeight);
                break;
            case 19:
                drawAllCorners(canvas, paint, rWidth, rHeight);
                break;
            case 20:
                drawDiagonalCorners(canvas, paint, rWidth, rHeight);
                break;
            case 16:
                drawTopLeftAndBottomRight(canvas, paint, rWidth, rHeight);
                break;
            default:
                canvas.drawRoundRect(new RectF(inset, inset, rWidth, rHeight), radius, radius, paint);
                break;
        }
    }

    /**
     * Rounds only the top-left corner: a rounded diameter square sits there, and two rectangles
     * cover the strip below it and everything right of inset + radius, squaring off the other
     * arcs.
     */
    public final void drawTopLeftCorner(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, inset, inset + diameter, inset + diameter), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset + radius, inset + radius, rHeight), paint);
        canvas.drawRect(new RectF(inset + radius, inset, rWidth, rHeight), paint);
    }

    /**
     * Rounds only the top-right corner, mirroring drawTopLeftCorner.
     */
    public final void drawTopRightCorner(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(rWidth - diameter, inset, rWidth, inset + diameter), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset, rWidth - radius, rHeight), paint);
        canvas.drawRect(new RectF(rWidth - radius, inset + radius, rWidth, rHeight), paint);
    }

    /**
     * Rounds only the bottom-left corner; the rectangles cover all but that quarter of the corner
     * square.
     */
    public final void drawBottomLeftCorner(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, rHeight - diameter, inset + diameter, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset, inset + diameter, rHeight - radius), paint);
        canvas.drawRect(new RectF(inset + radius, inset, rWidth, rHeight), paint);
    }

    /**
     * Rounds only the bottom-right corner.
     */
    public final void drawBottomRightCorner(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(rWidth - diameter, rHeight - diameter, rWidth, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset, rWidth - radius, rHeight), paint);
        canvas.drawRect(new RectF(rWidth - radius, inset, rWidth, rHeight - radius), paint);
    }

    /**
     * Rounds the two top corners: a full-width rounded strip diameter tall, with a rectangle from
     * y inset + radius down hiding its lower arcs.
     */
    public final void drawLeftSideWithTop(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, inset, rWidth, inset + diameter), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset + radius, rWidth, rHeight), paint);
    }

    /**
     * Rounds the two bottom corners.
     */
    public final void drawBottomCorners(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, rHeight - diameter, rWidth, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset, rWidth, rHeight - radius), paint);
    }

    /**
     * Rounds the two left corners with a full-height rounded strip diameter wide.
     */
    public final void drawLeftSide(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, inset, inset + diameter, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset + radius, inset, rWidth, rHeight), paint);
    }

    /**
     * Rounds the two right corners.
     */
    public final void drawRightSide(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(rWidth - diameter, inset, rWidth, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset, rWidth - radius, rHeight), paint);
    }

    /**
     * Rounds every corner except top-left, which only the rectangle reaches. Example with inset 0,
     * a 100x80 image and radius 10: the rectangle spans x 0..90, y 0..70.
     */
    public final void drawBottomAndRightCorners(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, rHeight - diameter, rWidth, rHeight), radius, radius, paint);
        canvas.drawRoundRect(new RectF(rWidth - diameter, inset, rWidth, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset, rWidth - radius, rHeight - radius), paint);
    }

    /**
     * Rounds every corner except bottom-left, where the rectangle reaches rHeight.
     */
    public final void drawTopCorners(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, inset, rWidth, inset + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(rWidth - diameter, inset, rWidth, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset + radius, rWidth - radius, rHeight), paint);
    }

    /**
     * Rounds every corner except bottom-right, which the last rectangle fills square.
     */
    public final void drawTopAndLeftCorners(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, inset, rWidth, inset + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(inset, inset, inset + diameter, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset + radius, inset + radius, rWidth, rHeight), paint);
    }

    /**
     * Rounds every corner except top-right, which the rectangle reaching rWidth at y inset keeps
     * square.
     */
    public final void drawTopLeftAndBottomRight(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, inset, inset + diameter, rHeight), radius, radius, paint);
        canvas.drawRoundRect(new RectF(inset, rHeight - diameter, rWidth, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset + radius, inset, rWidth, rHeight - radius), paint);
    }

    /**
     * Rounds only the top-left and bottom-right corners; the rectangles keep top-right and
     * bottom-left square.
     */
    public final void drawAllCorners(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(inset, inset, inset + diameter, inset + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(rWidth - diameter, rHeight - diameter, rWidth, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset + radius, rWidth - radius, rHeight), paint);
        canvas.drawRect(new RectF(inset + radius, inset, rWidth, rHeight - radius), paint);
    }

    /**
     * Rounds only the top-right and bottom-left corners; the rectangles square off top-left and
     * bottom-right.
     */
    public final void drawDiagonalCorners(Canvas canvas, Paint paint, float rWidth, float rHeight) {
        canvas.drawRoundRect(new RectF(rWidth - diameter, inset, rWidth, inset + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(inset, rHeight - diameter, inset + diameter, rHeight), radius, radius, paint);
        canvas.drawRect(new RectF(inset, inset, rWidth - radius, rHeight - radius), paint);
        canvas.drawRect(new RectF(inset + radius, inset + radius, rWidth, rHeight), paint);
    }

    /**
     * Equal only when all four fields match, so Glide treats such transforms as the same for
     * caching.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) o;
            return other.radius == radius && other.diameter == diameter
                    && other.inset == inset && other.cornerType == cornerType;
        }
        return false;
    }

    /**
     * Uses only fields equals compares, so equal transforms share a hash. Example: radius 10,
     * inset 0, cornerType 0 gives 537540997 + 100000 + 20000 = 537660997.
     */
    @Override
    public int hashCode() {
        return 537540997 + radius * 10000 + diameter * 1000 + inset * 100 + cornerType * 10;
    }

    private static final String ID = "com.soltevel.transform.RoundedCornersTransform.1";

    /**
     * Appends the four fields to ID, e.g. radius 10, inset 4, cornerType 1 adds "10,20,4,1", so
     * each setting gets its own disk cache entry.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(
                (ID + radius + "," + diameter + "," + inset + "," + cornerType).getBytes(Key.CHARSET));
    }
}
