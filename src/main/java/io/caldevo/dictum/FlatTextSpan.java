package io.caldevo.dictum;

/**
 * The character offsets of the start and end of a slice of text.
 */
public abstract class FlatTextSpan {
    public static class Builder extends FlatTextSpan_Builder {}

    public abstract int getStart();
    public abstract int getEnd();

    /**
     * Package-private, so only classes in this package can extend FlatTextSpan.
     */
    FlatTextSpan() {}
}
