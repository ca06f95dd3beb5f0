/*
 * The constructor keeps none of its three arguments, so the event carries nothing beyond its type.
 */
package app.config;

/**
 * EventBus event posted by the pro dialog's action button.
 */
public class ItemListConfig {
    public ItemListConfig(String name, String path, int position) {
    }
}
