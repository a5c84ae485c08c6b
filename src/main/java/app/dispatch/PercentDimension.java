/*
 * Holds a percentage compared by exact float equality, with hashCode derived from the same float
 * so equal instances hash alike.
 */
package app.dispatch;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

public final class PercentDimension extends Dimension {
  public static final DimensionCreator DEFAULT = new DimensionCreator(0);

  public final float percent;

  public PercentDimension() {
    // Skips the [0, 100] check and stores -1.
    this.percent = -1;
  }

  public PercentDimension(float percent) {
    Assertions.checkArgument(percent >= 0 && percent <= 100,
        "percent must be in the range of [0, 100]");

    this.percent = percent;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{Float.valueOf(this.percent)});
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PercentDimension)) {
      return false;
    }

    PercentDimension other = (PercentDimension) obj;

    return this.percent == other.percent;
  }
}
