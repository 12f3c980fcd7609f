/*
 * Abstract holder of one typed ONNX resource, set once by a subclass constructor.
 */
package io.elbetix.inference.onnx;

public abstract class OnnxConfig<RESOURCE extends OnnxResource> {

  private final RESOURCE resource;

  protected OnnxConfig(RESOURCE resource) {
    this.resource = resource;
  }

  public RESOURCE getResource() {
    return this.resource;
  }
}
