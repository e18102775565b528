package com.peldatec.common.versioning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A module jar the client has loaded: its name and version and the jars it depends on.
 */
public class LoadedJarInfo extends JarInfo {

    private static final long serialVersionUID = 1L;

    private final List<DepJarInfo> dependencies;

    public LoadedJarInfo(String name, VersionInfo version, List<DepJarInfo> dependencies) {
        super(name, version);
        this.dependencies = new ArrayList<>(dependencies == null ? Collections.<DepJarInfo>emptyList() : dependencies);
    }

    public List<DepJarInfo> getDependencies() {
        return Collections.unmodifiableList(dependencies);
    }
}
