package io.elbetix.inference.onnx.bert.fillmask;

/**
 * @param <T> the label type
 * @param label the label
 * @param score the filling score
 */
public record FillMaskResult<T>(T label, float score) {}
