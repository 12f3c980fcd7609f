/*
 * Checks DefaultGioMaths operations against small hand-computed vectors with a 1e-6 tolerance.
 */
package io.elbetix.inference.math;

import static org.junit.jupiter.api.Assertions.*;

import io.elbetix.inference.math.api.GioMaths;
import org.junit.jupiter.api.Test;

class DefaultGioMathsTest {

  private final GioMaths maths = new DefaultGioMaths();

  private static float[] v(float... values) {
    return values;
  }

  @Test
  void similarityScoreAndDistance() {
    assertEquals(1, maths.cosineSimilarity(v(3, 4), v(6, 8)), 1e-6);
    // Vectors pointing in opposite directions are expected to score 0.
    assertEquals(0, maths.cosineScore(v(1, 0), v(-2, 0)), 1e-6);
    // The difference (-3, -4) has length 5.
    assertEquals(5, maths.euclideanDistance(v(1, 1), v(4, 5)), 1e-6);
  }

  @Test
  void softmaxAndSigmoid() {
    final float ln3 = (float) Math.log(3);
    // The exponentials 1 and 3 sum to 4, giving 0.25 and 0.75; sigmoid(ln 3) = 1 / (1 + 1/3) =
    // 0.75.
    assertArrayEquals(v(0.25f, 0.75f), maths.softmax(v(0, ln3)), 1e-6f);
    // Large equal inputs check that the max shift prevents overflow.
    assertArrayEquals(v(0.5f, 0.5f), maths.softmax(v(1000, 1000)), 1e-6f);
    assertArrayEquals(v(0.5f, 0.75f), maths.sigmoid(v(0, ln3)), 1e-6f);
  }

  @Test
  void meanAndWeightedMean() {
    final float[][] rows = {{1, 2}, {3, 4}};
    assertArrayEquals(v(2, 3), maths.mean(rows), 1e-6f);
    assertArrayEquals(v(2.5f, 3.5f), maths.weightedMean(rows, v(1, 3)), 1e-6f);
  }

  @Test
  void normNormalizeAndMax() {
    assertArrayEquals(v(0.6f, 0.8f), maths.normalize(v(3, 4)), 1e-6f);
    assertEquals(-2, maths.max(v(-3, -2, -5)));
  }
}
