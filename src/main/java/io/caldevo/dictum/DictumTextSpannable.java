package io.caldevo.dictum;

import java.util.Optional;

/**
 * Indicates that an object may have a DictumTextSpan, referencing a contiguous span of text in a document.
 */
public interface DictumTextSpannable {
  /**
   * Empty when the object has no span in the document.
   */
  Optional<DictumTextSpan> getTextSpan();
}
