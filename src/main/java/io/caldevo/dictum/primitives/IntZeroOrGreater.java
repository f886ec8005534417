package io.caldevo.dictum.primitives;

import io.caldevo.dictum.rules.Rules;

/**
 * Proxy class for ints of zero or greater.
 */
public abstract class IntZeroOrGreater {
  IntZeroOrGreater() {}

  public abstract int getValue();

  public static class Builder extends IntZeroOrGreater_Builder {

    @Override
    public Builder setValue(int value) {
      // A rejected value throws before super.setValue runs, so the builder keeps its previous state.
      if (Rules.isGTOrEqualToZero().test(value)) {
        return super.setValue(value);
      } else {
        throw new IllegalArgumentException("Value cannot be below zero: " + value);
      }
    }
  }
}
