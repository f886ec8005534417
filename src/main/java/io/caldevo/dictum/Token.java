package io.caldevo.dictum;

import java.util.Optional;

/**
 * A token of a {@link Tokenization}, at a zero-based index, with an optional span and text.
 */
public abstract class Token implements TextSpannable, ZeroBasedIndexable {
    public static class Builder extends Token_Builder {}

    public abstract Optional<String> getTokenText();

    /**
     * Package-private, so only classes in this package can extend Token.
     */
    Token() {}
}
