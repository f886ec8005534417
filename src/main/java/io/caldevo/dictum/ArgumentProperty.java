package io.caldevo.dictum;

import java.util.Optional;

/**
 * A property of an argument: a value and an optional polarity.
 */
public abstract class ArgumentProperty implements FlatMetadata {
    public static class Builder extends ArgumentProperty_Builder {}

    public abstract String getValue();
    public abstract Optional<Double> getPolarity();

    /**
     * Package-private, so only classes in this package can extend ArgumentProperty.
     */
    ArgumentProperty() {}
}
