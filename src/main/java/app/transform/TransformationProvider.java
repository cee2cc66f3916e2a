/*
 * Common interface for objects that supply a Glide BitmapTransformation.
 */
package app.transform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public interface TransformationProvider {
    public BitmapTransformation getTransformation();
}
