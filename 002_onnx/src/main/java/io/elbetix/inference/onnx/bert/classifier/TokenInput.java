/*
 * Holds a batch size with a three-level array of logits.
 */
package io.elbetix.inference.onnx.bert.classifier;

public record TokenInput(int batchSize, float[][][] logits) {}
