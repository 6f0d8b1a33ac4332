package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Stand-in for the game's mutable text component. */
public final class MutableComponent implements Component {

    /** The placeholders of a lang entry: %s, %1$s and %%. */
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Integer color;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withColor(int color) {
        this.color = color & 0xFFFFFF;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return withColor(format.getColor());
    }

    public MutableComponent append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    @Override
    public Integer color() {
        return this.color;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(this.literal != null ? this.literal : translate());
        for (Component sibling : this.siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    /** Fills the lang entry's placeholders in order, or by their index; a missing entry shows the key. */
    private String translate() {
        Matcher matcher = ARGUMENT.matcher(Language.getOrDefault(this.key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // An argument index past the end gives an empty string in this stub, whereas the
                // game treats the entry as malformed and shows its raw text.
                Object arg = index < this.args.length ? this.args[index] : "";
                replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(out).toString();
    }
}
