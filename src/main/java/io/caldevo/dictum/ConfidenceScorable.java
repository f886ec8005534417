package io.caldevo.dictum;

import io.caldevo.dictum.primitives.Confidence;

import java.util.Optional;

/**
 * A class that is scorable by probability-based confidence.
 */
public interface ConfidenceScorable {

    /**
     * Returns the probabilistic confidence associated with this class, if present.
     * @return an optional {@link Confidence} that states the probability assigned to this class, if present
     */
    Optional<Confidence> getConfidence();
}
