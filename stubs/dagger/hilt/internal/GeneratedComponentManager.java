package dagger.hilt.internal;

/**
 * Stand-in for Hilt's GeneratedComponentManager (hilt-android's code generator is not part of this
 * build): whatever holds a component hands it out here.
 */
public interface GeneratedComponentManager<T> {
    T generatedComponent();
}
