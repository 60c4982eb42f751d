// Stand-in for Minecraft's Component (not the game's): a translation key with its arguments, or a literal text.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final Object[] arguments;

    private Component(String text, Object[] arguments) {
        this.text = text;
        this.arguments = arguments;
    }

    public static Component translatable(String key, Object... arguments) {
        return new Component(key, arguments);
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public String getString() {
        if (arguments == null) {
            return text;
        }
        String pattern = Language.getOrDefault(text);
        try {
            // This uses full String.format, whereas the game's translations accept only %s,
            // %1$s-style and %% placeholders.
            return String.format(Locale.ROOT, pattern, arguments);
        } catch (IllegalFormatException badPattern) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
