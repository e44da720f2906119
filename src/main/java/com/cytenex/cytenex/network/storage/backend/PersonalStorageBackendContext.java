package com.cytenex.cytenex.network.storage.backend;

/** What a PersonalStorageBackendProvider is asked to resolve. */
public interface PersonalStorageBackendContext {
}
