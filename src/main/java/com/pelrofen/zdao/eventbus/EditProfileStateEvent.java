package com.pelrofen.zdao.eventbus;

/**
 * Whether the profile editor is open; false when it closes.
 */
public class EditProfileStateEvent {
    private final boolean editing;

    public EditProfileStateEvent(boolean editing) {
        this.editing = editing;
    }
}
