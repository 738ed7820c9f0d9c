package com.pelrofen.zdao.eventbus;

/**
 * Posted sticky when a hotfix is ready; the home screen offers to restart.
 */
public class HotfixEvent {
}
