package io.caldevo.dictum.rules;

import java.util.function.Predicate;

/**
 * Predicates that the builders use to refuse bad values.
 */
public final class Rules {
  private Rules() {}

  public static Predicate<Double> isBetweenZeroAndOneInclusive() {
    return d -> d >= 0.0d && d <= 1.0d;
  }

  public static Predicate<Integer> isGTOrEqualToZero() {
    return i -> i >= 0;
  }
}
