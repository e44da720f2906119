/*
 * The two kinds of yuan an item stack can be.
 */
package com.cytenex.cytenex.player.yuan;

public enum YuanKind {
    TRUE,
    IMMORTAL,
}
