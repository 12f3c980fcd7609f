/*
 * Abstract base keeping the path of a model file, set once by subclasses.
 */
package io.elbetix.inference.onnx;

import java.nio.file.Path;

public abstract class OnnxResource {

  private final Path model;

  protected OnnxResource(Path model) {
    this.model = model;
  }

  public Path getModel() {
    return this.model;
  }
}
