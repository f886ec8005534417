/*
 * Marks types with a zero-or-greater index, and supplies a nested Builder.
 */
package io.caldevo.dictum;

import io.caldevo.dictum.primitives.IntZeroOrGreater;

public interface ZeroBasedIndexable {
    IntZeroOrGreater getIndex();

    public static class Builder extends ZeroBasedIndexable_Builder {}
}
