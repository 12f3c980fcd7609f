/*
 * Holds a batch size with 2D logits; equality is by reference only.
 */
package io.elbetix.inference.onnx.bert.classifier;

public record SequenceInput(int batchSize, float[][] logits) {
  @Override
  public boolean equals(Object o) {
    return o == this;
  }
}
