package io.elbetix.inference.onnx.bert.embedding;

import io.elbetix.inference.math.api.GioMaths;

public record EmbeddingsWithWeights(float[][] embeddings, float[] weights) {
  public float[] toNormalizedWeighted(GioMaths gioMath) {
    // The weighted mean is taken first, then normalized to unit length.
    float[] weightedMean = gioMath.weightedMean(this.embeddings, this.weights);
    return gioMath.normalize(weightedMean);
  }
}
