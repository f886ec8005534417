/*
 * Abstract UUIDable FlatMetadata whose package-private constructor limits subclasses to this
 * package.
 */
package io.caldevo.dictum;

public abstract class UUIDableFlatMetadata extends FlatMetadata implements UUIDable{
  
  UUIDableFlatMetadata() {}
  
  public static class Builder extends UUIDableFlatMetadata_Builder {}
}
