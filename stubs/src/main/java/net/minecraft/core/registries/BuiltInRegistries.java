/* Stand-in for Minecraft's built-in registries (Minecraft is not served here): a couple of dozen vanilla items. */
package net.minecraft.core.registries;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Registers only these 26 items, unlike Minecraft, which registers every vanilla item.
        for (String path : ("stone grass_block dirt cobblestone oak_planks torch stick diamond iron_ingot gold_ingot"
                + " emerald apple bread bow arrow shield diamond_sword iron_sword wooden_pickaxe diamond_pickaxe"
                + " totem_of_undying ender_pearl compass clock elytra trident").split(" ")) {
            ITEM.register(Identifier.withDefaultNamespace(path), new Item());
        }
    }

    private BuiltInRegistries() {}

    /** Values by id, in registration order. */
    public static final class Registry<T> implements Iterable<T> {
        private final Map<Identifier, T> byId = new LinkedHashMap<>();
        private final Map<T, Identifier> keys = new LinkedHashMap<>();

        void register(Identifier id, T value) {
            byId.put(id, value);
            keys.put(value, id);
        }

        public Identifier getKey(T value) {
            return keys.get(value);
        }

        /**
         * An unknown id gives null here, unlike Minecraft's item registry, which falls back to
         * air.
         */
        public T getValue(Identifier id) {
            return byId.get(id);
        }

        @Override
        public Iterator<T> iterator() {
            return byId.values().iterator();
        }
    }
}
