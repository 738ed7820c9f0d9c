package com.pelrofen.zdao.eventbus;

/**
 * The user logged in (profile loaded) or out.
 */
public class LoginStateChangeEvent {
    public enum STATE {
        LOGIN, LOGOUT
    }

    private final STATE state;

    public LoginStateChangeEvent(STATE state) {
        this.state = state;
    }

    public boolean isLoggedOut() {
        return state == STATE.LOGOUT;
    }
}
