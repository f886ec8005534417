/*
 * Lets implementing types expose an intensity score that may be absent, as an empty Optional.
 */
package io.caldevo.dictum;

import java.util.Optional;

public interface IntensityScorable {
    Optional<Double> getIntensity();
}
