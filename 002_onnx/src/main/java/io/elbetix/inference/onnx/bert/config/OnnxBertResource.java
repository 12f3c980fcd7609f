/*
 * Adds a tokenizer file path to the model path kept by the parent resource.
 */
package io.elbetix.inference.onnx.bert.config;

import io.elbetix.inference.onnx.OnnxResource;
import java.nio.file.Path;

public class OnnxBertResource extends OnnxResource {

  private final Path tokenizer;

  public OnnxBertResource(Path model, Path tokenizer) {
    super(model);
    this.tokenizer = tokenizer;
  }

  public Path getTokenizer() {
    return this.tokenizer;
  }
}
