// Stand-in for the analytics module: records what it is given in memory, readable by tests, and
// sends nothing.
package com.pelrofen.logagent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public final class LogAgent {
    /** One recorded call: kind is "action", "trace" or "pageView"; event is null for a page view. */
    public static final class Event {
        public final String kind;
        public final String page;
        public final String event;
        public final JSONObject params;

        Event(String kind, String page, String event, JSONObject params) {
            this.kind = kind;
            this.page = page;
            this.event = event;
            this.params = params;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private static volatile String userId;
    private static volatile boolean anonymous;

    private LogAgent() {
    }

    public static JsonBuilder json() {
        return new JsonBuilder();
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void updateAnonymousState(boolean state) {
        anonymous = state;
    }

    public static void action(String page, String event) {
        action(page, event, null);
    }

    public static void action(String page, String event, JSONObject params) {
        events.add(new Event("action", page, event, params));
    }

    public static void trace(String page, String event) {
        trace(page, event, null);
    }

    public static void trace(String page, String event, JSONObject params) {
        events.add(new Event("trace", page, event, params));
    }

    public static void pageView(String page) {
        pageView(page, null);
    }

    public static void pageView(String page, JSONObject params) {
        events.add(new Event("pageView", page, null, params));
    }

    /** For tests: the recorded calls, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean isAnonymous() {
        return anonymous;
    }

    public static void clear() {
        events.clear();
    }
}
