/*
 * Declares a single accessor returning an optional string polarity.
 */
package io.caldevo.dictum;

import java.util.Optional;

public interface PolarityRatable {

    Optional<String> getPolarity();

}
