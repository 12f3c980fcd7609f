/*
 * Exercises ModelRepository end to end with a real embedding model copied from test resources. It
 * covers unique keys, closing on removal, pooling modes, semantic similarity and inputs longer
 * than the sequence limit. All tests share one static repository, so keys keep rising across
 * tests.
 */
package io.elbetix.inference.service.repository;

import static org.junit.jupiter.api.Assertions.*;

import io.elbetix.inference.api.embedding.EmbeddingTokenCount;
import io.elbetix.inference.api.embedding.PoolingMode;
import io.elbetix.inference.math.DefaultGioMaths;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelRepositoryTest {

    /**
     * Eight words, which the tests expect to count as ten tokens.
     */
    private static final String TEN_TOKENS = "one two three four five six seven eight";
    private static final DefaultGioMaths MATHS = new DefaultGioMaths();
    private static final ModelRepository REPOSITORY = new ModelRepository();

    @TempDir
    static Path dir;

    @BeforeAll
    static void copyModel() throws Exception {
        // Resources are copied to files because the resource config takes file paths.
        Files.copy(ClassLoader.getSystemResourceAsStream("all-minilm-l6-v2-q.onnx"), dir.resolve("m"));
        Files.copy(ClassLoader.getSystemResourceAsStream("all-minilm-l6-v2-q-tokenizer.json"), dir.resolve("t"));
    }

    /**
     * maxSequenceLength and poolingMode go into the property map that the model reads through its
     * config.
     */
    private static Model add(PoolingMode mode, int maxSequenceLength) {
        return REPOSITORY.add(Map.of("model", dir.resolve("m"), "tokenizer", dir.resolve("t"),
            "maxSequenceLength", maxSequenceLength, "poolingMode", mode));
    }

    private static float[] embed(Model model, String text) {
        return ((EmbeddingTokenCount) model.inferenceModel().infer(text)).embedding();
    }

    @Test
    void addsAndRemovesModels() {
        final Model first = add(PoolingMode.MEAN, 512);
        final Model second = add(PoolingMode.MEAN, 512);
        assertNotEquals(first.key(), second.key());
        for (Model model : new Model[] {first, second}) {
            // Embeddings are expected to have unit length.
            assertEquals(1, MATHS.normL2(embed(model, "A cat")), 1e-4);
            REPOSITORY.remove(model);
            // After removal, the closed model is expected to refuse inference with
            // IllegalStateException.
            assertThrows(IllegalStateException.class, () -> embed(model, "A cat"));
        }
    }

    @Test
    void meanAndClsPooling() {
        final Model mean = add(PoolingMode.MEAN, 512);
        assertEquals(10, ((EmbeddingTokenCount) mean.inferenceModel().infer(TEN_TOKENS)).tokenCount());
        // CLS and MEAN pooling must give different vectors for the same text.
        assertFalse(Arrays.equals(embed(mean, TEN_TOKENS), embed(add(PoolingMode.CLS, 512), TEN_TOKENS)));
    }

    @Test
    void similarTextsScoreCloser() {
        final Model model = add(PoolingMode.MEAN, 512);
        final float[] cat = embed(model, "A cat sits on the mat.");
        final float[] kitten = embed(model, "A kitten rests on a rug.");
        final float[] stocks = embed(model, "Stock markets fell sharply today.");
        // A paraphrase must score higher than an unrelated sentence.
        assertTrue(MATHS.cosineScore(cat, kitten) > MATHS.cosineScore(cat, stocks));
    }

    @Test
    void textLongerThanMaxSequenceLengthEmbeds() {
        // A limit of 4 is below the ten tokens of the text, so the text exceeds one window.
        final Model model = add(PoolingMode.MEAN, 4);
        // The output keeps its 384 dimensions and differs from the result under the 512 limit.
        assertEquals(384, embed(model, TEN_TOKENS).length);
        assertFalse(Arrays.equals(embed(model, TEN_TOKENS), embed(add(PoolingMode.MEAN, 512), TEN_TOKENS)));
        // Empty input still yields a unit-length vector.
        assertEquals(1, MATHS.normL2(embed(model, "")), 1e-4);
    }
}
