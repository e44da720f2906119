/*
 * Stand-in for Minecraft's LootParams: what a loot roll is given. Its Builder gathers the values
 * (where, the tool, the entity, the block entity) a block's drops are worked out from.
 */
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder withParameter(LootContextParam<T> param, T value) { params.put(param, value); return this; }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, T value) { params.put(param, value); return this; }

        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(LootContextParam<T> param) { return (T) params.get(param); }
    }
}
