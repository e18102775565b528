// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// wires mouse triggers of a shape to the interaction commands it fires.
package com.miginfocom.ashape;

import com.miginfocom.ashape.interaction.DefaultInteractionBroker;
import com.miginfocom.ashape.interaction.MouseKeyInteractor;
import com.miginfocom.ashape.shapes.AShape;
import com.miginfocom.util.command.DefaultCommand;

public final class AShapeUtil {
    private AShapeUtil() {
    }

    public static void addMouseFireEvent(AShape shape, int trigger, String value, boolean consume, boolean onlyOnHit,
                                         Integer button) {
        shape.addFireCommand(trigger,
                new DefaultCommand(DefaultInteractionBroker.CMD_FIRE_INTERACTION_EVENT, null, value, null));
    }

    public static void addEnterExitCommands(AShape shape, DefaultCommand enter, DefaultCommand exit, boolean consume) {
        shape.addFireCommand(MouseKeyInteractor.MOUSE_ENTER, enter);
        shape.addFireCommand(MouseKeyInteractor.MOUSE_EXIT, exit);
    }

    /** Looks only: the stand-in shows the mouse cursor the shape names. */
    public static void enableMouseOverCursor(AShape shape) {
        shape.setAttribute("mouseOverCursor", Boolean.TRUE);
    }

    /** Looks only. */
    public static void enableMouseOverState(AShape shape) {
        shape.setAttribute("mouseOverState", Boolean.TRUE);
    }

    /** Mouse events of the given id on the shape go no further (kept as given). */
    public static void addMouseEventBlock(AShape shape, boolean consume, int eventId) {
        shape.setAttribute("mouseEventBlock", eventId);
    }
}
