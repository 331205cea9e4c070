package app.builders;

/**
 * Marks the builder of the service component.
 */
public interface ServiceBuilder {
}
