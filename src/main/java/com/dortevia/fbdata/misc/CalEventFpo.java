package com.dortevia.fbdata.misc;

/**
 * The other name of {@link CalEvent}. It adds nothing, so an event of this type can be handed to
 * code written against either name.
 */
public class CalEventFpo extends CalEvent {
    private static final long serialVersionUID = -3307511795740258152L;

    public CalEventFpo() {
    }
}
