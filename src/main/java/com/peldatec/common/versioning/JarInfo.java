package com.peldatec.common.versioning;

import java.io.Serializable;

/**
 * Name and version of a module jar (client and server exchange these at login).
 */
public class JarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final VersionInfo version;

    public JarInfo(String name, VersionInfo version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public VersionInfo getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}
