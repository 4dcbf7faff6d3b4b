// Stand-in for Minecraft 1.20.1's LootParams (only what gabeupsp uses).
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel getLevel() {
            return level;
        }

        @SuppressWarnings("unchecked")
        public <T> T getParameter(LootContextParam<T> param) {
            // Gives null for a parameter never set, where Minecraft's builder throws
            // NoSuchElementException.
            return (T) params.get(param);
        }

        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder m_287289_(LootContextParam<T> param, T value) {
            if (value == null) params.remove(param);
            else params.put(param, value);
            return this;
        }
    }
}
