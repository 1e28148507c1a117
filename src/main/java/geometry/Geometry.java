/*
 * Float helpers for point distance, farthest rectangle corner and linear interpolation.
 */
package geometry;

public final class Geometry {

  public static float distance(float aX, float aY, float bX, float bY) {
    return (float) Math.hypot(aX - bX, aY - bY);
  }

  /**
   * Largest distance from the point to the corners pairing left or right with top or bottom.
   */
  public static float maxSideLength(float pointX, float pointY,
                                    float left, float top,
                                    float right, float bottom) {
    return maxOfFour(
        distance(pointX, pointY, left, top),
        distance(pointX, pointY, right, top),
        distance(pointX, pointY, right, bottom),
        distance(pointX, pointY, left, bottom));
  }

  /**
   * t = 0 gives a and t = 1 gives b; a = 0, b = 8, t = 0.25 gives 2.
   */
  public static float lerp(float a, float b, float t) {
    return (1.0F - t) * a + t * b;
  }

  /**
   * Equal maxima fall through to a later argument, which has the same value.
   */
  private static float maxOfFour(float a, float b, float c, float d) {
    return a > b && a > c && a > d ? a : (b > c && b > d ? b : (c > d ? c : d));
  }
}
