// Stand-in for Forge 47's ForgeConfigSpec (only what gabeupsp uses).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final Map<List<String>, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<List<String>, ConfigValue<?>> values) {
        this.values = values;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean load(CommentedConfig config) {
        boolean corrected = false;
        for (Map.Entry<List<String>, ConfigValue<?>> entry : values.entrySet()) {
            ConfigValue<Object> value = (ConfigValue<Object>) entry.getValue();
            Object read = config.get(entry.getKey());
            if (!value.validator.test(read)) {
                read = value.defaultValue;
                config.set(entry.getKey(), read);
                config.setComment(entry.getKey(), value.comment);
                corrected = true;
            }
            value.value = read;
        }
        return corrected;
    }

    @Override
    public String toString() {
        return "ForgeConfigSpec" + values.keySet();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.addAll(List.of(name.split("\\.")));
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop with no pushed path");
            }
            path.remove(path.size() - 1);
            return this;
        }

        private <T, C extends ConfigValue<T>> C add(String name, C value) {
            List<String> key = new ArrayList<>(path);
            key.addAll(List.of(name.split("\\.")));
            if (values.putIfAbsent(List.copyOf(key), value) != null) {
                throw new IllegalArgumentException("Config value " + String.join(".", key) + " defined twice");
            }
            comment = null;
            return value;
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            if (!defaultValue.stream().allMatch(elementValidator)) {
                throw new IllegalArgumentException("Default of " + name + " fails its own validator");
            }
            return add(name, new ConfigValue<>(defaultValue, comment,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) {
                throw new IllegalStateException("Config has unpopped paths: " + path);
            }
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(T defaultValue, String comment, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
        }

        /**
         * Before load runs, this returns the default value, unlike Forge's ConfigValue.get, which
         * throws IllegalStateException when its config has not been loaded.
         */
        @Override
        public T get() {
            return value == null ? defaultValue : value;
        }
    }
}
