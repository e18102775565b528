package com.peldatec.eve.event;

public interface MessageBroadcaster {
    /**
     * Unlike broadcastEvent, reports through its boolean result whether the send succeeded.
     */
    boolean sendEvent(EVEvent message);

    void broadcastEvent(EVEvent event);

    /**
     * Returns the name of the server.
     *
     * @return Server name.
     */
    String getServerName();
}
