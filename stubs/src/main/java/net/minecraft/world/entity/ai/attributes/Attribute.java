package net.minecraft.world.entity.ai.attributes;

import net.minecraft.ChatFormatting;

/** Stand-in for the game's attribute: its name, default value and whether more of it is good. */
public class Attribute {

    private final String descriptionId;
    private final double defaultValue;
    private final Sentiment sentiment;

    public Attribute(String descriptionId, double defaultValue, Sentiment sentiment) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.sentiment = sentiment;
    }

    public String getDescriptionId() {
        return this.descriptionId;
    }

    public double getDefaultValue() {
        return this.defaultValue;
    }

    /** The colour of a change of this attribute: an increase when {@code positive}. */
    public ChatFormatting getStyle(boolean positive) {
        return switch (this.sentiment) {
            case POSITIVE -> positive ? ChatFormatting.BLUE : ChatFormatting.RED;
            case NEGATIVE -> positive ? ChatFormatting.RED : ChatFormatting.BLUE;
            case NEUTRAL -> ChatFormatting.GRAY;
        };
    }

    public enum Sentiment { POSITIVE, NEUTRAL, NEGATIVE }
}
