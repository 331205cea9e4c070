package app.builders;

/**
 * Marks the builder of the view-model component.
 */
public interface ViewModelBuilder {
}
