/*
 * Checks that DjlTelemetry.optOut sets its opt-out system property to true when it is unset and
 * leaves an existing value alone.
 */
package io.elbetix.inference.onnx.bert;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DjlTelemetryTest {

    @Test
    void optOutSetsTrueAndKeepsAnExplicitChoice() {
        System.clearProperty(DjlTelemetry.OPT_OUT_TRACKING);
        DjlTelemetry.optOut();
        assertEquals("true", System.getProperty(DjlTelemetry.OPT_OUT_TRACKING));
        System.setProperty(DjlTelemetry.OPT_OUT_TRACKING, "false");
        DjlTelemetry.optOut();
        assertEquals("false", System.getProperty(DjlTelemetry.OPT_OUT_TRACKING));
        // Clears the property so the JVM-wide setting does not leak into other tests.
        System.clearProperty(DjlTelemetry.OPT_OUT_TRACKING);
    }
}
