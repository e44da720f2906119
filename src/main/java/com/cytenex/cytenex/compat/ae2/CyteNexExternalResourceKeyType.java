package com.cytenex.cytenex.compat.ae2;

import appeng.api.stacks.AEKeyType;

/** The AE2 key type of CyteNexExternalResourceKey. */
final class CyteNexExternalResourceKeyType extends AEKeyType {
    static final CyteNexExternalResourceKeyType TYPE = new CyteNexExternalResourceKeyType();

    private CyteNexExternalResourceKeyType() {
    }
}
