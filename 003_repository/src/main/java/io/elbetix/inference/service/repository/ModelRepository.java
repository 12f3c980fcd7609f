/*
 * Creates embedding models from property maps, giving each a new integer key, and closes them on
 * removal. It keeps no collection of the models it made.
 */
package io.elbetix.inference.service.repository;

import io.elbetix.inference.math.DefaultGioMaths;
import io.elbetix.inference.onnx.bert.config.OnnxBertConfig;
import io.elbetix.inference.onnx.bert.config.OnnxBertResource;
import io.elbetix.inference.onnx.bert.embedding.OnnxBertEmbeddingModel;

import java.nio.file.Path;
import java.util.Map;

public class ModelRepository implements Repository<Model> {

    /**
     * Starts at 0 and is pre-incremented, so the first key is 1 and keys only grow.
     */
    private int lastKey;

    @Override
    public Model add(Map<String, Object> properties) {
        // model and tokenizer must be Path values; the whole map also goes into the config, so
        // other keys reach the model through get.
        return new Model(++lastKey, new OnnxBertEmbeddingModel(new OnnxBertConfig(
            new OnnxBertResource((Path) properties.get("model"), (Path) properties.get("tokenizer")),
            new DefaultGioMaths(), properties)));
    }

    @Override
    public void remove(Model model) {
        // Only closes the model; its key is not reused.
        model.inferenceModel().close();
    }
}
