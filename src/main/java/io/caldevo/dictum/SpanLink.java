/*
 * Declares an abstract link type with an optional text target or UUID target and a non-optional
 * link type string; instances are made through the nested Builder.
 */
package io.caldevo.dictum;

import java.util.Optional;
import java.util.UUID;

public abstract class SpanLink extends DictumTokenGrouping {
    public static class Builder extends SpanLink_Builder {}

    public abstract Optional<String> getExternalTarget();
    public abstract Optional<UUID> getConcreteTarget();

    public abstract String getLinkType();

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    SpanLink() {}
}
