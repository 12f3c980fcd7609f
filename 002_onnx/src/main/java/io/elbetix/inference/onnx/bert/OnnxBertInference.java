/*
 * Base for BERT-style ONNX models. The constructor loads a tokenizer and an ONNX Runtime session
 * from the configured resource paths. Subclasses call encode to run the session on a token window,
 * and close releases both. Every encode call on one instance shares the same tokenizer and
 * session. Load and run failures surface as IllegalArgumentException wrapping the cause.
 */
package io.elbetix.inference.onnx.bert;

import ai.djl.huggingface.tokenizers.Encoding;
import ai.djl.huggingface.tokenizers.HuggingFaceTokenizer;
import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;
import io.elbetix.inference.api.InferenceModel;
import io.elbetix.inference.onnx.bert.config.OnnxBertConfig;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public abstract class OnnxBertInference<T> implements InferenceModel<OnnxBertConfig, String, T> {

    protected final HuggingFaceTokenizer tokenizer;
    protected final OnnxBertConfig config;
    private final OrtSession session;

    protected OnnxBertInference(OnnxBertConfig config) {
        this.config = config;
        // Runs before the tokenizer is created; the telemetry test shows it sets the opt-out
        // property to true only when no value is set.
        DjlTelemetry.optOut();
        try {
            this.tokenizer = HuggingFaceTokenizer.newInstance(config.getResource().getTokenizer());
            // The session uses the process-wide environment, the same one that tensor passes to
            // createTensor.
            this.session = OrtEnvironment.getEnvironment()
                .createSession(config.getResource().getModel().toString());
        } catch (OrtException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Tokenizes the full input on each call, then feeds the model only the window start..end,
     * framed by the first and last tokens. The caller owns the returned Result, which is
     * AutoCloseable.
     */
    protected Encoded encode(String input, int start, int end) {
        final Encoding encoding = tokenizer.encode(input);
        // Input tensors are closed once run returns; the map keys must match the model's input
        // names.
        try (OnnxTensor ids = tensor(encoding.getIds(), start, end);
             OnnxTensor mask = tensor(encoding.getAttentionMask(), start, end);
             OnnxTensor types = tensor(encoding.getTypeIds(), start, end)) {
            return new Encoded(session.run(
                Map.of("input_ids", ids, "attention_mask", mask, "token_type_ids", types)));
        } catch (OrtException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void close() {
        // The tokenizer is closed before the session; a failure closing the session is rethrown
        // wrapped.
        try {
            tokenizer.close();
            session.close();
        } catch (OrtException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Copies indices start-1 through end, then overwrites the first slot with the first token and
     * the last slot with the final token, giving end-start+2 values. For 10 values with start 3
     * and end 5 it holds values 0, 3, 4 and 9, as a batch of one row. start must be at least 1.
     */
    private static OnnxTensor tensor(long[] values, int start, int end) throws OrtException {
        final long[] partition = Arrays.copyOfRange(values, start - 1, end + 1);
        partition[0] = values[0];
        partition[end - start + 1] = values[values.length - 1];
        return OnnxTensor.createTensor(OrtEnvironment.getEnvironment(), new long[][] {partition});
    }

    protected record Encoded(OrtSession.Result result) {}
}
