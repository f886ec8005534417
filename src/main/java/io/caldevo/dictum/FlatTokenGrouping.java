package io.caldevo.dictum;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * A group of tokens of one {@link Tokenization}, by index, with an optional anchor token.
 */
public abstract class FlatTokenGrouping implements TextSpannable {
    public static class Builder extends FlatTokenGrouping_Builder {}

    public abstract List<Integer> getTokenIndices();
    public abstract Optional<Integer> getAnchorTokenIndex();
    public abstract UUID getTokenizationUUID();

    /**
     * Package-private, so only classes in this package can extend FlatTokenGrouping.
     */
    FlatTokenGrouping() {}
}
