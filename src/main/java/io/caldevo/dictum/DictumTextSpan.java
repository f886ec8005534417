/*
 * Span that adds document text to FlatTextSpan; built through its nested Builder.
 */
package io.caldevo.dictum;

public abstract class DictumTextSpan extends FlatTextSpan {
  public static class Builder extends DictumTextSpan_Builder {}

  public abstract String getTextFromDocument();

  DictumTextSpan() {}
}
