/*
 * Contract for a model that maps one input to one output and is closed after use.
 */
package io.elbetix.inference.api;

public interface InferenceModel<C, I, O> extends AutoCloseable {
  O infer(I input);

  /**
   * Narrowed from AutoCloseable so callers need not catch a checked exception.
   */
  @Override
  void close();
}
