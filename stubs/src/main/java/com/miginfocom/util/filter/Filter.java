// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// decides which objects (activity views' models) are accepted.
package com.miginfocom.util.filter;

public interface Filter {
    String getName();

    boolean accept(Object o);
}
