// Stand-in for the Bukkit API's ChatColor, which no registry here serves: only the colours UltraPlayerFX uses.
package org.bukkit;

public enum ChatColor
{
    AQUA('b'), DARK_PURPLE('5'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    /** The chat colour code: the section sign, then the colour's character. */
    @Override
    public String toString() { return "\u00A7" + code; }
}
