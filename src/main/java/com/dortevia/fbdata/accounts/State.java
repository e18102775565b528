package com.dortevia.fbdata.accounts;

/**
 * The older name of {@link StateFpo}. It adds only a copy of its own type, so a state of this
 * type can be handed to code written against either name.
 */
public class State extends StateFpo {
    private static final long serialVersionUID = 2193845107726310945L;

    @Override
    public State clone() {
        return (State) super.clone();
    }
}
