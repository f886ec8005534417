package io.caldevo.dictum;

import java.util.List;

/**
 * A dependency parse: its {@link Dependency} edges.
 */
public abstract class DependencyParse implements FlatMetadataWithUUID {
    public static class Builder extends DependencyParse_Builder {}

    public abstract List<Dependency> getDependencies();

    /**
     * Package-private, so only classes in this package can extend DependencyParse.
     */
    DependencyParse() {}
}
