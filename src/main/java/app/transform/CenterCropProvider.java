/*
 * Provides a Glide CenterCrop transformation, created once per provider and returned by every
 * getTransformation call.
 */
package app.transform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class CenterCropProvider implements TransformationProvider {
    public BitmapTransformation centerCrop = new CenterCrop();

    @Override
    public BitmapTransformation getTransformation() {
        return centerCrop;
    }
}
