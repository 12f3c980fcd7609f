/*
 * Pairs an embedding vector with the count of tokens it was computed from.
 */
package io.elbetix.inference.api.embedding;

public record EmbeddingTokenCount(float[] embedding, int tokenCount) {}
