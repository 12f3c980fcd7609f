package io.elbetix.inference.onnx.bert;

/**
 * Opts out of DJL telemetry by setting the {@code OPT_OUT_TRACKING} JVM system
 * property, which DJL reads alongside the environment variable of the same name.
 */
public final class DjlTelemetry {

    /**
     * One name serves as both the environment variable and the system property, so the lookups and
     * the write must stay in step.
     */
    static final String OPT_OUT_TRACKING = "OPT_OUT_TRACKING";

    private DjlTelemetry() {}

    /**
     * Sets {@code OPT_OUT_TRACKING=true} as a system property. If the variable is
     * already present in either the environment or system properties (e.g.
     * {@code OPT_OUT_TRACKING=false} to deliberately <em>allow</em> DJL telemetry),
     * this is a no-op, so an explicit choice is always respected.
     */
    public static void optOut() {
        if (System.getenv(OPT_OUT_TRACKING) == null && System.getProperty(OPT_OUT_TRACKING) == null) {
            // Any existing value is left untouched.
            System.setProperty(OPT_OUT_TRACKING, Boolean.TRUE.toString());
        }
    }
}
