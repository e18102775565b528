// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// an interaction command fired by an activity's shape on a mouse event.
package com.miginfocom.ashape.interaction;

import com.miginfocom.calendar.activity.ActivityInteractor;
import com.miginfocom.util.command.DefaultCommand;

import java.util.EventObject;

public class InteractionEvent extends EventObject {
    private final ActivityInteractor interactor;
    private final DefaultCommand command;
    private final Object sourceEvent;
    private boolean consumed;

    public InteractionEvent(ActivityInteractor interactor, DefaultCommand command, Object sourceEvent) {
        super(interactor);
        this.interactor = interactor;
        this.command = command;
        this.sourceEvent = sourceEvent;
    }

    public ActivityInteractor getInteractor() {
        return interactor;
    }

    public DefaultCommand getCommand() {
        return command;
    }

    public Object getSourceEvent() {
        return sourceEvent;
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
