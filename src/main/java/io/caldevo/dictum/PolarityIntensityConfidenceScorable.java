/*
 * Combines the polarity, intensity and confidence interfaces without adding members.
 */
package io.caldevo.dictum;

public interface PolarityIntensityConfidenceScorable extends PolarityRatable, IntensityScorable, ConfidenceScorable {
}
