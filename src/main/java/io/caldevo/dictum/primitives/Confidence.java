/*
 * Abstract double score whose Builder forwards to the inherited setter only when the Rules check
 * passes, otherwise throwing IllegalArgumentException.
 */
package io.caldevo.dictum.primitives;

import io.caldevo.dictum.rules.Rules;

/**
 * Proxy class for Doubles on a [0, 1] scale.
 */

public abstract class Confidence {
  Confidence() {};

  public abstract double getScore();

  public static class Builder extends Confidence_Builder {

    /**
     * Also reached from mergeFrom, which calls setScore.
     */
    @Override
    public Builder setScore(double score) {
      if (Rules.isBetweenZeroAndOneInclusive().test(score)) {
        return super.setScore(score);
      } else {
        throw new IllegalArgumentException("Invalid confidence score: " + score);
      }
    }
  }
}
