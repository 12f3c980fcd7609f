/*
 * BERT model settings: the resource paths held by the parent config, a GioMaths instance and a
 * free-form property map read by key.
 */
package io.elbetix.inference.onnx.bert.config;

import io.elbetix.inference.math.api.GioMaths;
import io.elbetix.inference.onnx.OnnxConfig;
import java.util.Map;

public class OnnxBertConfig extends OnnxConfig<OnnxBertResource> {

  private final GioMaths gioMath;
  private final Map<String, Object> properties;

  public OnnxBertConfig(OnnxBertResource resource, GioMaths gioMath, Map<String, Object> properties) {
    super(resource);
    this.gioMath = gioMath;
    this.properties = properties;
  }

  public GioMaths gioMath() {
    return this.gioMath;
  }

  /**
   * Returns null for an absent key; values are untyped, so callers cast them.
   */
  public Object get(String key) {
    return this.properties.get(key);
  }
}
