package io.elbetix.inference.math.api;

public interface GioMaths {
  /**
   * Normalized cosine score between two vectors
   * @param v1 vector 1
   * @param v2 vector 2
   * @return normalized score between 0 and 1
   */
  default float cosineScore(float[] v1, float[] v2) {
    // Shifts and halves the similarity from [-1, 1] onto [0, 1], so -1 gives 0, 0 gives 0.5 and 1
    // gives 1.
    return (1 + cosineSimilarity(v1, v2)) / 2;
  }

  /**
   * Cosine similarity between two vectors
   * @param v1 vector 1
   * @param v2 vector 2
   * @return between -1 and 1
   */
  float cosineSimilarity(float[] v1, float[] v2);

  /**
   * Euclidean distance between two vectors
   * @param v1 vector 1
   * @param v2 vector 2
   * @return the distance
   */
  float euclideanDistance(float[] v1, float[] v2);

  float[] softmax(float[] v);

  float[] sigmoid(float[] v);

  float[] mean(float[][] v);

  float[] weightedMean(float[][] v, float[] weights);

  float max(float[] v);

  float[] normalize(float[] v);

  float normL2(float[] v);
}
