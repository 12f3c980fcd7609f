/*
 * Vector maths on plain float arrays: similarity, distance, softmax, sigmoid, means and
 * normalisation. Every operation is built on two private helpers: dot for sums of products and map
 * for element-wise functions. Sums are therefore taken as a dot product with a vector of ones.
 * Array results are new arrays, and inputs are never modified.
 */
package io.elbetix.inference.math;

import io.elbetix.inference.math.api.GioMaths;
import java.util.function.DoubleUnaryOperator;

public class DefaultGioMaths implements GioMaths {

  @Override
  public float cosineSimilarity(float[] v1, float[] v2) {
    // A zero vector makes both the dot product and the denominator 0, so the result is NaN.
    return dot(v1, v2) / (normL2(v1) * normL2(v2));
  }

  @Override
  public float euclideanDistance(float[] v1, float[] v2) {
    // Works on a clone so v1 is left unchanged; v2 must be at least as long as v1.
    final float[] difference = v1.clone();
    for (int i = 0; i < v1.length; i++) {
      difference[i] -= v2[i];
    }
    return normL2(difference);
  }

  @Override
  public float[] softmax(float[] v) {
    // Subtracting the max keeps every exp at most 1, so inputs like (1000, 1000) give (0.5, 0.5)
    // instead of overflowing.
    final float max = max(v);
    final float[] exp = map(v, x -> Math.exp(x - max));
    // Sum of the exponentials, taken as a dot product with a vector of ones.
    final float sum = dot(exp, map(exp, x -> 1));
    return map(exp, x -> x / sum);
  }

  @Override
  public float[] sigmoid(float[] v) {
    return map(v, x -> 1 / (1 + Math.exp(-x)));
  }

  @Override
  public float[] mean(float[][] v) {
    // Weights of 1 for every row turn the weighted mean into the plain mean.
    return weightedMean(v, map(new float[v.length], x -> 1));
  }

  @Override
  public float[] weightedMean(float[][] v, float[] weights) {
    // Width comes from the first row, so an empty array throws, and each row must be at least that
    // long.
    final float[] result = new float[v[0].length];
    for (int i = 0; i < v.length; i++) {
      for (int j = 0; j < result.length; j++) {
        result[j] += weights[i] * v[i][j];
      }
    }
    // Divides by the weight sum: rows (1,2),(3,4) with weights (1,3) give (10/4, 14/4) = (2.5,
    // 3.5).
    final float total = dot(weights, map(weights, x -> 1));
    return map(result, x -> x / total);
  }

  @Override
  public float max(float[] v) {
    // An empty array returns negative infinity.
    float max = Float.NEGATIVE_INFINITY;
    for (float value : v) {
      max = Math.max(max, value);
    }
    return max;
  }

  @Override
  public float[] normalize(float[] v) {
    final float norm = normL2(v);
    return map(v, x -> x / norm);
  }

  @Override
  public float normL2(float[] v) {
    return (float) Math.sqrt(dot(v, v));
  }

  private static float dot(float[] v1, float[] v2) {
    float sum = 0;
    for (int i = 0; i < v1.length; i++) {
      sum += v1[i] * v2[i];
    }
    return sum;
  }

  /**
   * Applies the function in double precision and narrows each result to float.
   */
  private static float[] map(float[] v, DoubleUnaryOperator function) {
    final float[] result = new float[v.length];
    for (int i = 0; i < v.length; i++) {
      result[i] = (float) function.applyAsDouble(v[i]);
    }
    return result;
  }
}
