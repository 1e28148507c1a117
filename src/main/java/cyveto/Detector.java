/*
 * Finds a rectangular code in a binary image and samples it into a bit grid. detect() takes four
 * corners from a WhiteRectangleDetector, rotates their order twice, re-estimates the fourth corner
 * and moves all four onto grid positions. It then sizes the grid from transition counts along two
 * sides and samples it. Every step measures the image through countTransitions, a pixel walk over
 * the shared BitMatrix.
 */
package cyveto;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;

import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class Detector {

  private final BitMatrix image;
  private final WhiteRectangleDetector finder;

  public Detector(BitMatrix image) throws NotFoundException {
    this.image = image;
    this.finder = new WhiteRectangleDetector(image);
  }

  /**
   * Two probes start at corners 0 and 2 and step toward corner 1. Each probe's transition count to
   * corner 3, plus one, divides a side vector added to corner 3. With count 3, f1 is corner 3 plus
   * a quarter of the vector from corner 1 to corner 2. Returns null only when neither candidate is
   * inside the image.
   */
  private ResultPoint estimateFourthCorner(ResultPoint[] corners) {
    ResultPoint b = corners[0];
    ResultPoint c = corners[1];
    ResultPoint d = corners[2];
    ResultPoint e = corners[3];
    int t0 = countTransitions(b, e);
    ResultPoint d0 = pointAlongLine(b, c, (countTransitions(c, e) + 1) << 2);
    ResultPoint d1 = pointAlongLine(d, c, (t0 + 1) << 2);
    int t1 = countTransitions(d0, e);
    int t2 = countTransitions(d1, e);
    ResultPoint f1 = new ResultPoint(e.getX() + (d.getX() - c.getX()) / (t1 + 1),
        e.getY() + (d.getY() - c.getY()) / (t1 + 1));
    ResultPoint f2 = new ResultPoint(e.getX() + (b.getX() - c.getX()) / (t2 + 1),
        e.getY() + (b.getY() - c.getY()) / (t2 + 1));
    if (!isInside(f1)) {
      if (isInside(f2)) {
        return f2;
      }
      return null;
    }
    if (!isInside(f2)) {
      return f1;
    }
    // With both candidates inside, the one whose lines to the two probes cross more colour changes
    // wins; a tie returns f2.
    return countTransitions(d0, f1) + countTransitions(d1, f1) > countTransitions(d0, f2) + countTransitions(d1, f2)
        ? f1 : f2;
  }

  /**
   * Rotates the order so the side with the fewest transitions runs from ordered[1] to ordered[2].
   * t0 tracks the smallest count so far, and on equal counts the earlier side stays. Counts 5, 2,
   * 7, 9 give {tl, tr, br, bl}.
   */
  private ResultPoint[] orderCorners(ResultPoint[] corners) {
    ResultPoint tl = corners[0];
    ResultPoint tr = corners[1];
    ResultPoint br = corners[3];
    ResultPoint bl = corners[2];

    int t0 = countTransitions(tl, tr);
    int t1 = countTransitions(tr, br);
    int t2 = countTransitions(br, bl);
    int t3 = countTransitions(bl, tl);

    ResultPoint[] ordered = new ResultPoint[]{bl, tl, tr, br};
    if (t0 > t1) {
      ordered[0] = tl;
      ordered[1] = tr;
      ordered[2] = br;
      ordered[3] = bl;
      t0 = t1;
    }
    if (t0 > t2) {
      ordered[0] = tr;
      ordered[1] = br;
      ordered[2] = bl;
      ordered[3] = tl;
      t0 = t2;
    }
    if (t0 > t3) {
      ordered[0] = br;
      ordered[1] = bl;
      ordered[2] = tl;
      ordered[3] = tr;
    }

    return ordered;
  }

  /**
   * Probes step off corners 1 and 2 along their shared side, by a step sized from the transitions
   * between corners 0 and 3. If the probe near corner 1 meets fewer changes toward corner 0 than
   * the other meets toward corner 3, the order stays; otherwise corner 1 becomes first. Writes
   * into the given array.
   */
  private ResultPoint[] chooseCornerOrder(ResultPoint[] corners) {
    ResultPoint a0 = corners[0];
    ResultPoint a1 = corners[1];
    ResultPoint a2 = corners[2];
    ResultPoint a3 = corners[3];
    int t = (countTransitions(a0, a3) + 1) << 2;
    ResultPoint ba = pointAlongLine(a1, a2, t);
    ResultPoint bb = pointAlongLine(a2, a1, t);
    if (countTransitions(ba, a0) < countTransitions(bb, a3)) {
      corners[0] = a0;
      corners[1] = a1;
      corners[2] = a2;
      corners[3] = a3;
    } else {
      corners[0] = a1;
      corners[1] = a2;
      corners[2] = a3;
      corners[3] = a0;
    }
    return corners;
  }

  /**
   * A coordinate equal to the centre moves in the positive direction.
   */
  private static ResultPoint pushOutward(ResultPoint point, float centerX, float centerY) {
    float x1 = point.getX();
    float y1 = point.getY();
    float x2 = x1 < centerX ? x1 - 1.0F : x1 + 1.0F;
    float y2 = y1 < centerY ? y1 - 1.0F : y1 + 1.0F;
    return new ResultPoint(x2, y2);
  }

  /**
   * Cell centres map to image points: p1 becomes the top-left cell, p4 top-right, p3 bottom-right
   * and p2 bottom-left.
   */
  private static BitMatrix sampleGrid(BitMatrix image, ResultPoint p1, ResultPoint p2, ResultPoint p3, ResultPoint p4,
                                      int dimensionX, int dimensionY)
      throws NotFoundException {
    GridSampler sampler = GridSampler.getInstance();
    return sampler.sampleGrid(image, dimensionX, dimensionY, 0.5F, 0.5F, (float) dimensionX - 0.5F, 0.5F,
        (float) dimensionX - 0.5F, (float) dimensionY - 0.5F, 0.5F, (float) dimensionY - 0.5F, p1.getX(), p1.getY(),
        p4.getX(), p4.getY(), p3.getX(), p3.getY(), p2.getX(), p2.getY());
  }

  /**
   * Moves start one (length + 1)th of the way toward end; start (0,0), end (10,0) and length 4
   * give (2,0).
   */
  private static ResultPoint pointAlongLine(ResultPoint start, ResultPoint end, int length) {
    float dx = end.getX() - start.getX();
    float dy = end.getY() - start.getY();
    int e = length + 1;
    float dxPerSegment = dx / e;
    float dyPerSegment = dy / e;
    float x = start.getX() + dxPerSegment;
    float y = start.getY() + dyPerSegment;
    return new ResultPoint(x, y);
  }

  /**
   * Transition counts plus one, rounded up to even (5 becomes 6), set the step sizes at and bt.
   * Corners are first pushed one pixel outward from their centroid, so the inward steps begin just
   * outside the found edges.
   */
  private ResultPoint[] estimateAlignmentCorners(ResultPoint[] corners) {
    ResultPoint a = corners[0];
    ResultPoint b = corners[1];
    ResultPoint c = corners[2];
    ResultPoint d = corners[3];

    int t0 = countTransitions(a, d) + 1;
    ResultPoint e0 = pointAlongLine(a, b, (countTransitions(c, d) + 1) << 2);
    ResultPoint e1 = pointAlongLine(c, b, t0 << 2);
    int t1 = countTransitions(e0, d) + 1;
    int t2 = countTransitions(e1, d) + 1;
    int at = (t1 & 0x01) == 1 ? t1 + 1 : t1;
    int bt = (t2 & 0x01) == 1 ? t2 + 1 : t2;

    float xm = (a.getX() + b.getX() + c.getX() + d.getX()) / 4.0F;
    float ym = (a.getY() + b.getY() + c.getY() + d.getY()) / 4.0F;

    a = pushOutward(a, xm, ym);
    b = pushOutward(b, xm, ym);
    c = pushOutward(c, xm, ym);
    d = pushOutward(d, xm, ym);

    // Each corner is shifted first along one side, then along the adjacent one
    ResultPoint f0 = pointAlongLine(a, b, bt << 2);
    ResultPoint f1 = pointAlongLine(b, a, bt << 2);
    ResultPoint f2 = pointAlongLine(c, d, bt << 2);
    ResultPoint f3 = pointAlongLine(d, c, bt << 2);

    return new ResultPoint[]{pointAlongLine(f0, d, at << 2), pointAlongLine(f1, c, at << 2),
        pointAlongLine(f2, b, at << 2), pointAlongLine(f3, a, at << 2)};
  }

  /**
   * Walks a Bresenham line over truncated integer coordinates and counts colour changes against
   * the last colour seen. Steep lines swap x and y, so the loop steps along the longer axis and
   * swaps back for each lookup.
   */
  private int countTransitions(ResultPoint a, ResultPoint b) {
    int x0 = (int) a.getX();
    int y0 = (int) a.getY();
    int x1 = (int) b.getX();
    int y1 = (int) b.getY();
    boolean steep = Math.abs(y1 - y0) > Math.abs(x1 - x0);
    if (steep) {
      int temp = x0;
      x0 = y0;
      y0 = temp;
      temp = x1;
      x1 = y1;
      y1 = temp;
    }

    int dx = Math.abs(x1 - x0);
    int dy = Math.abs(y1 - y0);
    int error = -dx / 2;
    int ystep = y0 < y1 ? 1 : -1;
    int xstep = x0 < x1 ? 1 : -1;
    int transitions = 0;
    int y = steep ? x0 : y0;
    int x = steep ? y0 : x0;
    boolean startValue = this.image.get(x, y);

    // The end pixel is never read, and two points with the same truncated coordinate on the
    // walking axis give 0.
    for (int x2 = x0; x2 != x1; x2 += xstep) {
      int y3 = steep ? x2 : y0;
      int x3 = steep ? y0 : x2;
      boolean v = this.image.get(x3, y3);
      if (v != startValue) {
        ++transitions;
        startValue = v;
      }

      error += dy;
      if (error > 0) {
        if (y0 == y1) {
          break;
        }

        y0 += ystep;
        error -= dx;
      }
    }

    return transitions;
  }

  public DetectorResult detect() throws NotFoundException {
    ResultPoint[] corners = this.finder.detect();
    ResultPoint[] ordered = chooseCornerOrder(orderCorners(corners));
    ordered[3] = estimateFourthCorner(ordered);
    if (ordered[3] == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    ordered = estimateAlignmentCorners(ordered);
    ResultPoint p1 = ordered[0];
    ResultPoint p2 = ordered[1];
    ResultPoint p3 = ordered[2];
    ResultPoint p4 = ordered[3];
    int dimensionTop = countTransitions(p1, p4) + 1;
    int dimensionRight = countTransitions(p3, p4) + 1;
    if ((dimensionTop & 0x01) == 1) {
      dimensionTop++;
    }
    if ((dimensionRight & 0x01) == 1) {
      dimensionRight++;
    }
    // Sizes within a 7:4 ratio become square at the larger one. 10 and 12 pass (40 < 84, 48 < 70)
    // and both become 12. 8 and 16 fail (64 < 56 is false) and stay rectangular.
    if (4 * dimensionTop < 7 * dimensionRight && 4 * dimensionRight < 7 * dimensionTop) {
      dimensionTop = Math.max(dimensionTop, dimensionRight);
      dimensionRight = dimensionTop;
    }
    BitMatrix bits = sampleGrid(this.image, p1, p2, p3, p4, dimensionTop, dimensionRight);
    return new DetectorResult(bits, new ResultPoint[]{p1, p2, p3, p4});
  }

  private boolean isInside(ResultPoint point) {
    return point.getX() >= 0.0F && point.getX() < this.image.getWidth() && point.getY() > 0.0F &&
        point.getY() < this.image.getHeight();
  }
}
