package com.cytenex.cytenex.network.storage.backend;

/** What a PersonalStorageBackendProvider resolved. */
public interface PersonalStorageBackendResolution {
}
