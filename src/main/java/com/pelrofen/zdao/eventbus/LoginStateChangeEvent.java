package com.pelrofen.zdao.eventbus;

/**
 * Posted when the user logged in (or the profile of a login arrived) or logged out.
 */
public class LoginStateChangeEvent {
    public enum STATE {
        LOGIN, LOGOUT
    }

    private final STATE state;

    public LoginStateChangeEvent(STATE state) {
        this.state = state;
    }

    public boolean isLogin() {
        return state == STATE.LOGIN;
    }

    public boolean isLoggedOut() {
        return state == STATE.LOGOUT;
    }
}
