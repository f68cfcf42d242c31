/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit;

public enum ChatColor {
    /**
     * Unlike Bukkit's ChatColor, this stub has no colour constants.
     */
    ;

    public static final char COLOR_CHAR = '\u00A7';

    /** Turns altColorChar followed by a colour or format code into the server's colour character. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] text = textToTranslate.toCharArray();
        for (int i = 0; i < text.length - 1; i++) {
            if (text[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(text[i + 1]) > -1) {
                text[i] = COLOR_CHAR;
                text[i + 1] = Character.toLowerCase(text[i + 1]);
            }
        }
        return new String(text);
    }

    public static String stripColor(String input) {
        return input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]", "");
    }
}
