package io.caldevo.dictum;

import io.caldevo.dictum.primitives.Confidence;

import java.util.Map;

/**
 * The languages of a {@link Communication}, each with its probability.
 */
public abstract class LanguageID implements FlatMetadataWithUUID {
    public static class Builder extends LanguageID_Builder {}

    public abstract Map<String, Confidence> getLanguageToProbMap();

    /**
     * Package-private, so only classes in this package can extend LanguageID.
     */
    LanguageID() {}
}
