// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a named part of an activity's look, with attributes, sub-shapes and the mouse events it fires.
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.command.DefaultCommand;
import com.miginfocom.util.gfx.geometry.PlaceRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AShape {
    public static final String A_VISIBILITY = "visibility";
    public static final String A_PAINT = "paint";
    public static final String A_REPORT_HIT_AREA = "reportHitArea";
    public static final String A_MOUSE_CURSOR = "mouseCursor";
    public static final String A_CLIP_TYPE = "clipType";
    public static final String A_UNDERLINE_HEIGHT = "underlineHeight";

    private String name;
    private final PlaceRect placeRect;
    private AShape parent;
    private final List<AShape> subShapes = new ArrayList<>();
    private final Map<Object, Object> attributes = new HashMap<>();
    /** Mouse trigger (MouseKeyInteractor) to the interaction commands fired on it. */
    private final Map<Integer, List<DefaultCommand>> fireCommands = new HashMap<>();

    protected AShape(String name, PlaceRect placeRect) {
        this.name = name;
        this.placeRect = placeRect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addSubShape(AShape shape) {
        shape.parent = this;
        subShapes.add(shape);
    }

    public List<AShape> getSubShapes() {
        return subShapes;
    }

    public RootAShape getRoot() {
        AShape s = this;
        while (s.parent != null) {
            s = s.parent;
        }
        return (RootAShape) s;
    }

    public void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(Object key) {
        return attributes.get(key);
    }

    public void addFireCommand(int trigger, DefaultCommand command) {
        fireCommands.computeIfAbsent(trigger, k -> new ArrayList<>()).add(command);
    }

    public List<DefaultCommand> getFireCommands(int trigger) {
        return fireCommands.getOrDefault(trigger, new ArrayList<>());
    }

    /** This shape and all below it, depth first. */
    public List<AShape> getAllShapes() {
        List<AShape> all = new ArrayList<>();
        all.add(this);
        for (AShape s : subShapes) {
            all.addAll(s.getAllShapes());
        }
        return all;
    }
}
