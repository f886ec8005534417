package io.caldevo.dictum;

import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

/**
 * Metadata specifying the tool used to produce the data
 * and various configuration parameters.
 */
public interface FlatMetadata {
    /**
     * Returns the name of the tool used to produce the specified data.
     *
     * @return the name of the tool used to produce the specified data
     */
    NonEmptyNonWhitespaceString getTool();

    /**
     * Returns the k of the k-best parses/annotations/etc.
     *
     * @return the number of parses/annotations/etc.
     */
    IntGreaterThanZero getKBest();

    /**
     * Returns the timestamp of the data.
     *
     * @return the timestamp of the data
     */
    UnixTimestamp getTimestamp();

    public static class Builder extends FlatMetadata_Builder {}
}
