/*
 * Pooling choices passed to the embedding model through its properties map as poolingMode.
 */
package io.elbetix.inference.api.embedding;

public enum PoolingMode {
  CLS,
  MEAN
}
