package io.caldevo.dictum;

import java.util.Optional;

/** Interface for objects that may carry a {@link FlatTokenGrouping} */
public interface TokenGroupable {
    /**
     * Empty when no grouping is attached to the object.
     */
    Optional<FlatTokenGrouping> getTokenGrouping();
}
