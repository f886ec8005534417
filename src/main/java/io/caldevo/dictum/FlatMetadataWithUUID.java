package io.caldevo.dictum;

/**
 * A {@link FlatMetadata} object with a universal identifying UUID.
 */
public interface FlatMetadataWithUUID extends UUIDable, FlatMetadata {
}
