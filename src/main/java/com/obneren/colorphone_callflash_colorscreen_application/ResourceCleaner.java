/*
 * Empties the static VideoPlayer.frameCache with one static call; the class holds no state and
 * cannot be instantiated.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import app.effect.VideoPlayer;

/**
 * Drops the editor's cached playback positions, so playback next starts from the trim start.
 */
public final class ResourceCleaner {

    private ResourceCleaner() {
    }

    public static void clean() {
        VideoPlayer.frameCache.clear();
    }
}
