package io.elbetix.inference.service.repository;

import io.elbetix.inference.api.InferenceModel;

/**
 * Record holding a model and its key
 */
public record Model(Integer key, InferenceModel<?,String,?> inferenceModel) {
}
