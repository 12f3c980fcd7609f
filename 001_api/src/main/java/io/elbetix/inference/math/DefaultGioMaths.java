package io.elbetix.inference.math;

import io.elbetix.inference.math.api.GioMaths;
import java.util.Arrays;

public class DefaultGioMaths implements GioMaths {

  @Override
  public float cosineSimilarity(float[] v1, float[] v2) {
    return dot(v1, v2) / (normL2(v1) * normL2(v2));
  }

  @Override
  public float euclideanDistance(float[] v1, float[] v2) {
    double sum = 0;
    for (int i = 0; i < v1.length; i++) {
      sum += (v1[i] - v2[i]) * (v1[i] - v2[i]);
    }
    return (float) Math.sqrt(sum);
  }

  @Override
  public float[] softmax(float[] v) {
    final float max = max(v);
    final float[] result = new float[v.length];
    float sum = 0;
    for (int i = 0; i < v.length; i++) {
      result[i] = (float) Math.exp(v[i] - max);
      sum += result[i];
    }
    for (int i = 0; i < v.length; i++) {
      result[i] /= sum;
    }
    return result;
  }

  @Override
  public float[] sigmoid(float[] v) {
    final float[] result = new float[v.length];
    for (int i = 0; i < v.length; i++) {
      result[i] = (float) (1 / (1 + Math.exp(-v[i])));
    }
    return result;
  }

  @Override
  public float[] mean(float[][] v) {
    final float[] weights = new float[v.length];
    Arrays.fill(weights, 1);
    return weightedMean(v, weights);
  }

  @Override
  public float[] weightedMean(float[][] v, float[] weights) {
    final float[] result = new float[v[0].length];
    float total = 0;
    for (int i = 0; i < v.length; i++) {
      total += weights[i];
      for (int j = 0; j < result.length; j++) {
        result[j] += weights[i] * v[i][j];
      }
    }
    for (int j = 0; j < result.length; j++) {
      result[j] /= total;
    }
    return result;
  }

  @Override
  public float max(float[] v) {
    float max = Float.NEGATIVE_INFINITY;
    for (float value : v) {
      max = Math.max(max, value);
    }
    return max;
  }

  @Override
  public float[] normalize(float[] v) {
    final float norm = normL2(v);
    final float[] result = new float[v.length];
    for (int i = 0; i < v.length; i++) {
      result[i] = v[i] / norm;
    }
    return result;
  }

  @Override
  public float normL2(float[] v) {
    return (float) Math.sqrt(dot(v, v));
  }

  private float dot(float[] v1, float[] v2) {
    float sum = 0;
    for (int i = 0; i < v1.length; i++) {
      sum += v1[i] * v2[i];
    }
    return sum;
  }
}
