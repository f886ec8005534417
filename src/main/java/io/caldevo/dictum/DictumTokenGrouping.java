/*
 * Token grouping with a token list, an optional anchor token and a tokenization; a nested Builder
 * creates it, and subclasses stay within this package.
 */
package io.caldevo.dictum;

import java.util.List;
import java.util.Optional;

public abstract class DictumTokenGrouping extends FlatTokenGrouping {
  public static class Builder extends DictumTokenGrouping_Builder {}

  public abstract List<Token> getTokens();
  public abstract Optional<Token> getAnchorToken();
  public abstract Tokenization getTokenization();

  DictumTokenGrouping() {}
}
