package com.pelrofen.zdao.home.main.exposure;

import android.view.View;

/**
 * Tracks which feed items of the home page are on screen.
 */
public class FeedExposureHelper {

    public static class FeedExposureTracker {
        private static View trackedList;

        /**
         * Sets the list whose items count as seen; null stops tracking, as when a tip covers
         * the feed.
         */
        public static void update(View list) {
            trackedList = list;
        }
    }
}
