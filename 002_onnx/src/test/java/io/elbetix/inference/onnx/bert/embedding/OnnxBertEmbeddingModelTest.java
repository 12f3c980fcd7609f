package io.elbetix.inference.onnx.bert.embedding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.elbetix.inference.api.embedding.EmbeddingTokenCount;
import io.elbetix.inference.api.embedding.PoolingMode;
import io.elbetix.inference.math.DefaultGioMaths;
import io.elbetix.inference.onnx.bert.config.OnnxBertConfig;
import io.elbetix.inference.onnx.bert.config.OnnxBertResource;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OnnxBertEmbeddingModelTest {

    private static final String TEN_TOKENS = "one two three four five six seven eight";
    private static final DefaultGioMaths MATHS = new DefaultGioMaths();

    @TempDir
    static Path dir;

    @BeforeAll
    static void copyModel() throws Exception {
        for (String name : new String[] {"all-minilm-l6-v2-q.onnx", "all-minilm-l6-v2-q-tokenizer.json"}) {
            Files.copy(OnnxBertEmbeddingModelTest.class.getResourceAsStream("/" + name), dir.resolve(name));
        }
    }

    private static OnnxBertEmbeddingModel model(PoolingMode mode, int maxSequenceLength) {
        return new OnnxBertEmbeddingModel(new OnnxBertConfig(
            new OnnxBertResource(dir.resolve("all-minilm-l6-v2-q.onnx"), dir.resolve("all-minilm-l6-v2-q-tokenizer.json")),
            MATHS, Map.of("maxSequenceLength", maxSequenceLength, "poolingMode", mode)));
    }

    @Test
    void meanPoolingGivesUnitVectorAndTokenCount() {
        final EmbeddingTokenCount result = model(PoolingMode.MEAN, 512).infer(TEN_TOKENS);
        assertEquals(1, MATHS.normL2(result.embedding()), 1e-4);
        assertEquals(10, result.tokenCount());
    }

    @Test
    void similarTextsScoreCloser() {
        final OnnxBertEmbeddingModel model = model(PoolingMode.MEAN, 512);
        final float[] cat = model.infer("A cat sits on the mat.").embedding();
        final float[] kitten = model.infer("A kitten rests on a rug.").embedding();
        final float[] stocks = model.infer("Stock markets fell sharply today.").embedding();
        assertTrue(MATHS.cosineScore(cat, kitten) > MATHS.cosineScore(cat, stocks));
    }

    @Test
    void clsPoolingDiffersFromMean() {
        assertFalse(Arrays.equals(model(PoolingMode.MEAN, 512).infer(TEN_TOKENS).embedding(),
            model(PoolingMode.CLS, 512).infer(TEN_TOKENS).embedding()));
    }

    @Test
    void textLongerThanMaxSequenceLengthEmbeds() {
        assertEquals(10, model(PoolingMode.MEAN, 4).infer(TEN_TOKENS).tokenCount());
    }
}
