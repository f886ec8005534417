package io.caldevo.dictum;

/**
 * A {@link Token} that also has a string tag and is confidence scorable.
 */
public abstract class TaggedToken extends Token implements ConfidenceScorable {
    /**
     * Returns the string tag of the {@link TaggedToken}
     *
     * @return the tag of this token
     */
    public abstract String getTag();

    /**
     * Adds nothing; all builder behaviour comes from TaggedToken_Builder.
     */
    public static class Builder extends TaggedToken_Builder {
    }

    /**
     * Package-private, so subclasses can be declared only within this package.
     */
    TaggedToken() {}
}
