package io.caldevo.dictum;

import java.util.Optional;

/** Given the character index values of the start and end points of a slice of text, corresponding to an object */
public interface TextSpannable {

    /**
     * Empty when the object has no span, so callers must handle that case.
     */
    Optional<FlatTextSpan> getTextSpan();


}
