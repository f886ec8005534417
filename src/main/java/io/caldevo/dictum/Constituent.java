package io.caldevo.dictum;

import java.util.List;
import java.util.Optional;

/**
 * A node of a constituency {@link Parse}, holding the ids of its children.
 */
public abstract class Constituent {
    public static class Builder extends Constituent_Builder {}

    public abstract int getId();
    public abstract Optional<String> getTag();
    public abstract List<Integer> getChildList();
    public abstract Optional<Integer> getHeadChildIndex();
    public abstract Optional<Integer> getStart();
    public abstract Optional<Integer> getEnd();

    /**
     * Package-private, so only classes in this package can extend Constituent.
     */
    Constituent() {}
}
