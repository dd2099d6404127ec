package com.drarelix.task.service;

/**
 * The version of the running JVM. Versions are compared in the old two-digit form: 15 is Java 1.5,
 * 16 is Java 1.6, 18 is Java 8 (1.8), 27 is Java 17.
 */
public class JVM {

    private static final JVM CURRENT = new JVM(System.getProperty("java.specification.version"));

    /** major release, 5 for "1.5", 17 for "17" */
    private final int major;

    private JVM(String specVersion) {
        String[] parts = specVersion.split("\\.");
        major = Integer.parseInt("1".equals(parts[0]) && parts.length > 1 ? parts[1] : parts[0]);
    }

    public static JVM current() {
        return CURRENT;
    }

    public boolean isOrLater(int version) {
        return 10 + major >= version;
    }

    @Override
    public String toString() {
        return System.getProperty("java.version") + " (" + System.getProperty("java.vm.name") + ")";
    }
}
