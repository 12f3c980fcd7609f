package io.elbetix.inference.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.elbetix.inference.math.api.GioMaths;
import org.junit.jupiter.api.Test;

class DefaultGioMathsTest {

  private final GioMaths maths = new DefaultGioMaths();

  @Test
  void similarityScoreAndDistance() {
    assertEquals(0, maths.cosineSimilarity(new float[] {1, 0}, new float[] {0, 1}), 1e-6);
    assertEquals(1, maths.cosineSimilarity(new float[] {3, 4}, new float[] {6, 8}), 1e-6);
    assertEquals(0, maths.cosineScore(new float[] {1, 0}, new float[] {-2, 0}), 1e-6);
    assertEquals(5, maths.euclideanDistance(new float[] {1, 1}, new float[] {4, 5}), 1e-6);
  }

  @Test
  void softmaxAndSigmoid() {
    final float ln3 = (float) Math.log(3);
    assertArrayEquals(new float[] {0.25f, 0.75f}, maths.softmax(new float[] {0, ln3}), 1e-6f);
    assertArrayEquals(new float[] {0.5f, 0.5f}, maths.softmax(new float[] {1000, 1000}), 1e-6f);
    assertArrayEquals(new float[] {0.5f, 0.75f}, maths.sigmoid(new float[] {0, ln3}), 1e-6f);
  }

  @Test
  void meanAndWeightedMean() {
    final float[][] rows = {{1, 2}, {3, 4}};
    assertArrayEquals(new float[] {2, 3}, maths.mean(rows), 1e-6f);
    assertArrayEquals(new float[] {2.5f, 3.5f}, maths.weightedMean(rows, new float[] {1, 3}), 1e-6f);
  }

  @Test
  void normNormalizeAndMax() {
    assertEquals(5, maths.normL2(new float[] {3, 4}), 1e-6);
    assertArrayEquals(new float[] {0.6f, 0.8f}, maths.normalize(new float[] {3, 4}), 1e-6f);
    assertEquals(-2, maths.max(new float[] {-3, -2, -5}));
  }
}
