package io.elbetix.inference.api;

public interface InferenceModel<C, I, O> {
  O infer(I input);
}
