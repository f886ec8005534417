package io.caldevo.dictum;

import java.util.Optional;

/**
 * A sentence of a {@link Section}, with its tokenization.
 */
public abstract class Sentence implements UUIDable, TextSpannable {
    public static class Builder extends Sentence_Builder {}

    public abstract Optional<Tokenization> getPowerTokenization();

    /**
     * Package-private, so only classes in this package can extend Sentence.
     */
    Sentence() {}
}
