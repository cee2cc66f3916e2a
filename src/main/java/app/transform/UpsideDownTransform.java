/*
 * Glide transformation that flips an image vertically into a same-size ARGB_8888 bitmap taken from
 * the pool. It keeps no state, so every instance is equal, all share one constant hash, and each
 * writes the same fixed disk cache key.
 */
package app.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 倒过来
 * upside-down
 */
public class UpsideDownTransform extends BitmapTransformation implements TransformationProvider {

    @Override
    public BitmapTransformation getTransformation() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpsideDownTransform;
    }

    @Override
    public int hashCode() {
        return -1952914366;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Scaling y by -1 and then shifting down by the height maps y to height - y: for height
        // 100 the top edge lands at 100 and the bottom edge at 0.
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f);//上下翻转
        matrix.postTranslate(0f, toTransform.getHeight());//这里需要针对画布移动会导致超出画布的高度，重新定位
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        //给bitmap设置透明颜色
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, matrix, null);
        return bitmap;
    }

    private static final String ID = "com.soltevel.transform.UpsideDownTransform.1";

    /**
     * Only the ID is written, because there are no parameters to tell instances apart.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }
}
