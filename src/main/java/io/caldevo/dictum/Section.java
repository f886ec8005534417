package io.caldevo.dictum;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * A section of a {@link Communication}: its sentences by UUID, its kind, label and numbers.
 */
public abstract class Section implements UUIDable, TextSpannable {
    public static class Builder extends Section_Builder {}

    public abstract Map<UUID, Sentence> getIdToSentenceMap();
    public abstract String getKind();
    public abstract Optional<String> getLabel();
    public abstract List<Integer> getNumbers();

    /**
     * Package-private, so only classes in this package can extend Section.
     */
    Section() {}
}
