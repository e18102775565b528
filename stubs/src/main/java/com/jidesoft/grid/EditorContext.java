// Stand-in for JIDE's com.jidesoft.grid.EditorContext, written for this project: the name under
// which a kind of cell editor is known (two contexts of the same name are the same).
package com.jidesoft.grid;

import java.util.Objects;

public class EditorContext {

    private final String name;

    public EditorContext(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EditorContext context && Objects.equals(name, context.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
