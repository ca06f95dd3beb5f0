/*
 * Holds one mutable int, stored as given; nothing here limits it to 0 or 1.
 */
package app.config;

/**
 * EventBus event and subscription state: the chosen plan (0 or 1) that MainActivity buys.
 */
public class PlanChoice {
    public int plan;

    public PlanChoice(int plan) {
        this.plan = plan;
    }
}
