package geometry;

public final class Geometry {

  public static float distance(float aX, float aY, float bX, float bY) {
    return (float) Math.hypot(aX - bX, aY - bY);
  }

  /**
   * Largest distance from the source top-left to the points pairing sourceBottomRightX or
   * targetTopLeftX with sourceBottomRightY or targetTopLeftY.
   */
  public static float maxSideLength(float sourceTopLeftX, float sourceTopLeftY,
                                    float sourceBottomRightX, float sourceBottomRightY,
                                    float targetTopLeftX, float targetTopLeftY) {
    return maxOfFour(
        distance(sourceTopLeftX, sourceTopLeftY, sourceBottomRightX, sourceBottomRightY),
        distance(sourceTopLeftX, sourceTopLeftY, targetTopLeftX, sourceBottomRightY),
        distance(sourceTopLeftX, sourceTopLeftY, targetTopLeftX, targetTopLeftY),
        distance(sourceTopLeftX, sourceTopLeftY, sourceBottomRightX, targetTopLeftY));
  }

  /**
   * t is not clamped: lerp(2, 6, 0.25) = 3, lerp(2, 6, 2) = 10.
   */
  public static float lerp(float a, float b, float t) {
    return (1.0F - t) * a + t * b;
  }

  private static float maxOfFour(float a, float b, float c, float d) {
    return a > b && a > c && a > d ? a : (b > c && b > d ? b : (c > d ? c : d));
  }
}
