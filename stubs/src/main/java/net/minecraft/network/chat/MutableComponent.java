// Stand-in for Minecraft's MutableComponent: a translation resolves through the loaded lang files.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /**
     * Style is dropped here; in Minecraft withStyle applies it.
     */
    public MutableComponent withStyle(ChatFormatting style) {
        return this;
    }

    @Override
    public String getString() {
        return args == null ? text : String.format(Language.get(text), args);
    }

    @Override
    public String toString() {
        return getString();
    }
}
