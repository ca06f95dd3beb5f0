/*
 * Carries no data, because the int passed to the constructor is discarded.
 */
package app.config;

/**
 * EventBus event asking the home screen to show its interstitial.
 */
public class ShowInterstitialEvent {
    public ShowInterstitialEvent(int value) {
    }
}
