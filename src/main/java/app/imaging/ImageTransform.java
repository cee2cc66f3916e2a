/*
 * Immutable value holding a target width, height, rotation and scale, compared and hashed field by
 * field. The range annotations only serve as lint hints: the constructors store whatever values
 * they are given.
 */
package app.imaging;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.common.Creator;
import app.common.ImageTransformCreator;

public final class ImageTransform {

  /**
   * Zero width and height, no rotation and a scale of 1.0, all set through the two-argument
   * constructor.
   */
  public static final ImageTransform IDENTITY = new ImageTransform(0, 0);

  public static final Creator<ImageTransform> CREATOR = new ImageTransformCreator();

  @IntRange(from = 0L) public final int width;

  @IntRange(from = 0L) public final int height;

  /** Rotation in degrees. **/
  @IntRange(from = 0L, to = 359) public final int rotation;

  /**
   * Must be above zero; the two-argument constructor sets it to 1.0f.
   */
  @FloatRange(from = 0.0, fromInclusive = false) public final float scale;

  public ImageTransform(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
    this(width, height, 0, 1.0f);
  }

  public ImageTransform(@IntRange(from = 0L) int width,
      @IntRange(from = 0L) int height,
      @IntRange(from = 0L, to = 359L) int rotation,
      @FloatRange(from = 0.0, fromInclusive = false) float scale) {
    this.width = width;
    this.height = height;
    this.rotation = rotation;
    this.scale = scale;
  }

  @Override public boolean equals(@Nullable Object other) {
    if (this == other) return true;
    if (!(other instanceof ImageTransform)) return false;
    ImageTransform that = (ImageTransform) other;
    return width == that.width
        && height == that.height
        && rotation == that.rotation
        && scale == that.scale;
  }

  /**
   * Example for IDENTITY: 7, then 217, 6727 and 208537, then 31*208537 + floatToRawIntBits(1.0f) =
   * 6464647 + 1065353216 = 1071817863.
   */
  @Override public int hashCode() {
    int result = 7;
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + rotation;
    result = 31 * result + Float.floatToRawIntBits(scale);
    return result;
  }
}
