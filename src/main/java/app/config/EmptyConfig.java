package app.config;

/**
 * EventBus event without data.
 */
public class EmptyConfig {
}
