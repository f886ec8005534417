/*
 * Marks types that expose a UUID through one getUUID accessor.
 */
package io.caldevo.dictum;

import java.util.UUID;

public interface UUIDable {
    UUID getUUID();
}
