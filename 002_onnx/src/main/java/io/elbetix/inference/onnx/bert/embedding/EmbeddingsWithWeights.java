package io.elbetix.inference.onnx.bert.embedding;

import io.elbetix.inference.math.api.GioMaths;

public record EmbeddingsWithWeights(float[][] embeddings, float[] weights) {
  public float[] toNormalizedWeighted(GioMaths gioMath) {
    // The mean is taken first and then normalized, so the normalized vector is the weighted mean
    // itself.
    float[] weightedMean = gioMath.weightedMean(this.embeddings, this.weights);
    return gioMath.normalize(weightedMean);
  }
}
