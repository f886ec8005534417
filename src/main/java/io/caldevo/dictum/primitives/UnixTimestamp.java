package io.caldevo.dictum.primitives;

/**
 * Proxy class for a Unix timestamp, in seconds.
 */
public abstract class UnixTimestamp {
  UnixTimestamp() {}

  public abstract long getTS();

  public static class Builder extends UnixTimestamp_Builder {}
}
