package io.caldevo.dictum.primitives;

/**
 * Proxy class for ints greater than zero.
 */
public abstract class IntGreaterThanZero {
  IntGreaterThanZero() {}

  public abstract int getValue();

  public static class Builder extends IntGreaterThanZero_Builder {

    @Override
    public Builder setValue(int value) {
      // A rejected value throws before super.setValue runs, so the builder keeps its previous state.
      if (value > 0) {
        return super.setValue(value);
      } else {
        throw new IllegalArgumentException("Value must be greater than zero: " + value);
      }
    }
  }
}
