/*
 * Turns a text into one embedding vector plus its token count. The text is tokenized, then encoded
 * in windows of up to maxSequenceLength token positions. Each window's output is pooled into one
 * vector, and the per-window vectors and their weights are combined into a normalized weighted
 * result through the config's gioMath helper.
 */
package io.elbetix.inference.onnx.bert.embedding;

import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import io.elbetix.inference.api.embedding.EmbeddingTokenCount;
import io.elbetix.inference.api.embedding.PoolingMode;
import io.elbetix.inference.onnx.bert.OnnxBertInference;
import io.elbetix.inference.onnx.bert.config.OnnxBertConfig;

import java.util.List;
import java.util.stream.IntStream;

public class OnnxBertEmbeddingModel extends OnnxBertInference<EmbeddingTokenCount> {

    public OnnxBertEmbeddingModel(OnnxBertConfig onnxBertConfig) {
        super(onnxBertConfig);
    }

    @Override
    public EmbeddingTokenCount infer(String input) {
        final List<String> tokens = tokenizer.tokenize(input);
        // Only the token count is taken from the tokenization; getEmbeddings hands the raw input
        // to encode together with position ranges.
        final EmbeddingsWithWeights embeddings = getEmbeddings(input, tokens.size());
        return new EmbeddingTokenCount(
            embeddings.toNormalizedWeighted(config.gioMath()),
            tokens.size()
        );
    }

    private EmbeddingsWithWeights getEmbeddings(String input, int size) {
        final int partitionSize = (int) config.get("maxSequenceLength");
        final int lastIndex = size - 1;
        // Rounds up over the lastIndex - 1 positions after the first. For example, 10 tokens with
        // maxSequenceLength 4 give lastIndex 9 and (9 + 2) / 4 = 2 partitions, and short inputs
        // still get one partition.
        final int nbPartitions = Math.max(1, (lastIndex + partitionSize - 2) / partitionSize);
        final float[] weights = new float[nbPartitions];
        final float[][] embeddings = new float[nbPartitions][];
        // One embedding per partition of maxSequenceLength tokens, weighted by the result size
        IntStream
            .iterate(1, i -> i < Math.max(lastIndex, 2), i -> i + partitionSize)
            .forEach(pos -> {
                // Windows start at 1 and step by partitionSize, so in that example they run from 1
                // to 5 and from 5 to 9, with the end capped at lastIndex.
                final int end = Math.min(lastIndex, pos + partitionSize);
                // Maps each start back to its slot, 0 and 1 in that example, matching the count
                // computed above.
                final int index = (pos - 1) / partitionSize;
                // The result is closed when the block exits, after its pooled vector and size have
                // been read.
                try (final OrtSession.Result partition = encode(input, pos, end).result()) {
                    embeddings[index] = toEmbedding(partition);
                    weights[index] = partition.size();
                }
            });
        return new EmbeddingsWithWeights(embeddings, weights);
    }

    /**
     * Rethrows the checked OrtException unchecked so pooling can run inside the forEach lambda.
     */
    private float[] toEmbedding(final OrtSession.Result result) {
        try {
            return pool(result);
        } catch (OrtException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private float[] pool(OrtSession.Result result) throws OrtException {
        // Output 0 is read as a three-level float array, and only its first entry's rows are
        // pooled.
        final float[][][] embeddings = (float[][][]) result.get(0).getValue();
        final float[][] tokenEmbeddings = embeddings[0];
        // CLS keeps the first row; MEAN averages all rows through gioMath.
        return switch ((PoolingMode) config.get("poolingMode")) {
            case CLS -> tokenEmbeddings[0];
            case MEAN -> config.gioMath().mean(tokenEmbeddings);
        };
    }

}
