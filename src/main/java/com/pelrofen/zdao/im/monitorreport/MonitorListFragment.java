package com.pelrofen.zdao.im.monitorreport;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class MonitorListFragment {
    public static class MonitorKeywordData {
    }
}
