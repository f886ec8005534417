package io.caldevo.dictum;

import java.util.Map;
import java.util.Optional;

/**
 * The {@link TaggedToken}s of one tagging, by token index.
 */
public abstract class TaggedTokenGroup implements FlatMetadataWithUUID {
    public static class Builder extends TaggedTokenGroup_Builder {}

    public abstract Optional<String> getTaggingType();
    public abstract Map<Integer, TaggedToken> getIndexToTaggedTokenMap();

    /**
     * Package-private, so only classes in this package can extend TaggedTokenGroup.
     */
    TaggedTokenGroup() {}
}
