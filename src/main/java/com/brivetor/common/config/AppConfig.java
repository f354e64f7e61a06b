/*
 * Reads the public boolean fields of DefaultConstants by reflection into ConfigItems and writes a
 * changed item back to the field of the same name. The values live only in those fields, and
 * nothing here stores them anywhere else.
 */
package com.brivetor.common.config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The switches of DefaultConstants (its public static booleans) as items to show and change.
 */
public class AppConfig {
    public static class ConfigItem {
        public String name;
        public String describe;
        public boolean enabled;
    }

    public static List<ConfigItem> loadItems() {
        List<ConfigItem> items = new ArrayList<>();
        for (Field field : DefaultConstants.class.getFields()) {
            // Only fields of primitive boolean type are kept; Boolean wrappers and other types are
            // skipped.
            if (field.getType() != boolean.class) continue;
            ConfigItem item = new ConfigItem();
            item.name = field.getName();
            item.describe = "DefaultConstants." + field.getName();
            try {
                // A null target reads a static field; if access is refused, the item keeps enabled
                // false.
                item.enabled = field.getBoolean(null);
            } catch (IllegalAccessException ignored) {
            }
            items.add(item);
        }
        return items;
    }

    public static void saveItem(ConfigItem item) {
        try {
            // The field is looked up by the stored name; an unknown name or a failed write is
            // ignored and leaves the field as it was.
            DefaultConstants.class.getField(item.name).setBoolean(null, item.enabled);
        } catch (Exception ignored) {
        }
    }
}
