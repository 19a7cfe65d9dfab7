// Stand-in for the host (Forge): no file is read; a value holds its default until it is set.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class Builder {
        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(defaultValue);
        }

        /**
         * Path, min and max are ignored; Forge keeps the range and corrects out-of-range values
         * when loading.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(defaultValue);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) {
            super(value);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int value) {
            super(value);
        }
    }
}
