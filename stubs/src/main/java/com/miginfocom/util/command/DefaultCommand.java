// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a command an interaction carries: what to do, on which attribute, the value and the target shape.
package com.miginfocom.util.command;

public class DefaultCommand {
    private final Object command;
    private final Object attribute;
    private final Object value;
    private final Object target;

    public DefaultCommand(Object command, Object attribute, Object value, Object target) {
        this.command = command;
        this.attribute = attribute;
        this.value = value;
        this.target = target;
    }

    public Object getCommand() {
        return command;
    }

    public Object getAttribute() {
        return attribute;
    }

    public Object getValue() {
        return value;
    }

    public Object getTarget() {
        return target;
    }
}
