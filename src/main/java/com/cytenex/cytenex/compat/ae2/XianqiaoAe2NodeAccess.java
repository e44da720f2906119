/*
 * Getter and setter through which the manager block entity holds its AE2 Host; null means none is
 * attached.
 */
package com.cytenex.cytenex.compat.ae2;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface XianqiaoAe2NodeAccess {
	@Nullable XianqiaoAe2GridNodes.Host cytenex$ae2NodeHost();

	void cytenex$ae2SetNodeHost(@Nullable XianqiaoAe2GridNodes.Host host);
}
