package com.dortevia.sdk.constants;

/**
 * Actions another module (or a link) can ask a module to take when it is shown; the ID is what the
 * module switches on.
 */
public enum OpenModuleActionTypeConst implements FBConst {
    NEW(10, "New"),
    LOAD(20, "Load");

    private final int id;
    private final String name;

    OpenModuleActionTypeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the ID of the action with this name (case ignored); 0, no action, when no action has
     * it.
     */
    public static int getConstant(String name) {
        for (OpenModuleActionTypeConst value : values()) {
            if (value.name.equalsIgnoreCase(name)) {
                return value.id;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
