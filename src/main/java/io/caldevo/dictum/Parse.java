package io.caldevo.dictum;

import java.util.Map;

/**
 * A constituency parse: its {@link Constituent}s by id.
 */
public abstract class Parse implements FlatMetadataWithUUID {
    public static class Builder extends Parse_Builder {}

    public abstract Map<Integer, Constituent> getConstituents();

    /**
     * Package-private, so only classes in this package can extend Parse.
     */
    Parse() {}
}
