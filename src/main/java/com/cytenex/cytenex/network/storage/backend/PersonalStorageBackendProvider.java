/*
 * Single-method hook that turns an optional storage backend context into a backend resolution.
 */
package com.cytenex.cytenex.network.storage.backend;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface PersonalStorageBackendProvider {
    PersonalStorageBackendResolution resolve(@Nullable PersonalStorageBackendContext context);
}
