package com.peldatec.common.versioning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A module jar the client has loaded: its name and version, the jars it depends on and the
 * client module classes it holds.
 */
public class LoadedJarInfo extends JarInfo {

    private static final long serialVersionUID = 1L;

    private final List<DepJarInfo> dependencies;
    private final List<String> clientClasses;

    public LoadedJarInfo(String name, VersionInfo version, List<DepJarInfo> dependencies, List<String> clientClasses) {
        super(name, version);
        this.dependencies = new ArrayList<>(dependencies == null ? Collections.<DepJarInfo>emptyList() : dependencies);
        this.clientClasses = new ArrayList<>(clientClasses == null ? Collections.<String>emptyList() : clientClasses);
    }

    public List<DepJarInfo> getDependencies() {
        return Collections.unmodifiableList(dependencies);
    }

    public List<String> getClientClasses() {
        return Collections.unmodifiableList(clientClasses);
    }
}
