package com.peldatec.common.versioning;

/**
 * A jar another jar depends on, in the version it needs. A client-only dependency is not
 * checked against the server's jars.
 */
public class DepJarInfo extends JarInfo {

    private static final long serialVersionUID = 1L;

    private final boolean clientOnly;

    public DepJarInfo(String name, VersionInfo version, boolean clientOnly) {
        super(name, version);
        this.clientOnly = clientOnly;
    }

    public boolean isClientOnly() {
        return clientOnly;
    }
}
