package io.caldevo.dictum.primitives;

/**
 * Proxy class for Strings holding at least one non-whitespace character.
 */
public abstract class NonEmptyNonWhitespaceString {
  NonEmptyNonWhitespaceString() {}

  public abstract String getValue();

  public static class Builder extends NonEmptyNonWhitespaceString_Builder {

    @Override
    public Builder setValue(String value) {
      // A rejected value throws before super.setValue runs, so the builder keeps its previous state.
      if (value != null && !value.isBlank()) {
        return super.setValue(value);
      } else {
        throw new IllegalArgumentException("Value cannot be null, empty or whitespace: " + value);
      }
    }
  }
}
