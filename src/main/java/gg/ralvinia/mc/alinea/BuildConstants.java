package gg.ralvinia.mc.alinea;

/** Compile-time constants baked into the jar. */
public class BuildConstants {
    /** User-facing version string. */
    public static final String VERSION = "4.51.0";

    /** The wire-format compatibility version. */
    public static final int COMPATIBILITY_VERSION = 1;
}
