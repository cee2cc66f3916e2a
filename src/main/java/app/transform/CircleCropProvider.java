/*
 * Provides a Glide CircleCrop transformation, created once per provider and returned by every
 * getTransformation call.
 */
package app.transform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CircleCropProvider implements TransformationProvider {
    public BitmapTransformation circleCrop = new CircleCrop();

    @Override
    public BitmapTransformation getTransformation() {
        return circleCrop;
    }
}
