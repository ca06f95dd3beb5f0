package app.config;

/**
 * EventBus event asking the home screen to show its interstitial.
 */
public class IntParams {
    public IntParams(int value) {
    }
}
