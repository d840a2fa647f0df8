// Stand-in for Minecraft's ChatFormatting: colour codes.
package net.minecraft;

public enum ChatFormatting {
    GOLD('6'), GRAY('7'), RED('c');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
