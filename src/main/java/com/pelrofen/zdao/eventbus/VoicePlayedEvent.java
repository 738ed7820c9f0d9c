package com.pelrofen.zdao.eventbus;

/**
 * A received voice message was played to the end.
 */
public class VoicePlayedEvent {
    public int messageId;
    public boolean played;
}
