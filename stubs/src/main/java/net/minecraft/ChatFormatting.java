package net.minecraft;

/** Stand-in for the game's text formats: the colours that attributes and tooltip lines use. */
public enum ChatFormatting {
    DARK_GREEN(0x00AA00), GRAY(0xAAAAAA), BLUE(0x5555FF), RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return this.color;
    }
}
