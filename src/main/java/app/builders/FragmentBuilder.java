package app.builders;

/**
 * Marks the builder of the fragment component.
 */
public interface FragmentBuilder {
}
