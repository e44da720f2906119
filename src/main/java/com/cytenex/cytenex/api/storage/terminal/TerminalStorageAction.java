package com.cytenex.cytenex.api.storage.terminal;

/** Whether a storage call only answers what it would move, or moves it. */
public enum TerminalStorageAction {
    SIMULATE,
    EXECUTE
}
