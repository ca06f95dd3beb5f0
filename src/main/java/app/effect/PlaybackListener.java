/*
 * Callback pair the players call as playback starts or stops.
 */
package app.effect;

/**
 * Told when playback starts or stops, so a screen can show its play button to match.
 */
public interface PlaybackListener {

    void prepare();

    void reset();
}
