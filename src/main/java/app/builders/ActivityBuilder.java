package app.builders;

/**
 * Marks the builder of the activity component.
 */
public interface ActivityBuilder {
}
