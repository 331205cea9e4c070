package app.builders;

/**
 * Marks the builder of the activity-retained component.
 */
public interface RetainedBuilder {
}
