/*
 * Gives each player weather and time that only they see, through a single /fx command, while the
 * world's own weather and clock stay unchanged. onEnable registers this same object as both the
 * executor and the tab completer for fx. onCommand routes on the first argument to a weather or
 * time branch. Each branch checks a permission and then shows the player's status, shows help, or
 * sets or resets the player-only value. The plugin holds no state of its own: every override is
 * stored on the Player through the Bukkit API, and onTabComplete offers the same words that
 * onCommand accepts.
 */
package mc.theabovest.ultraPlayerFX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public final class UltraPlayerFX extends JavaPlugin implements CommandExecutor, TabCompleter
{
    /**
     * ANSI escape sequences used to color console log lines, where 3x picks the color and ;1 adds
     * bold. Every colored message ends with RESET so that later console output is not tinted.
     */
    private static final class LogColors {
        public static final String RESET = "\u001B[0m";
        public static final String RED = "\u001B[31m";
        public static final String RED_BOLD = "\u001B[31;1m";
        public static final String YELLOW = "\u001B[33m";
        public static final String YELLOW_BOLD = "\u001B[33;1m";
        public static final String GREEN = "\u001B[32m";
        public static final String GREEN_BOLD = "\u001B[32;1m";
        public static final String BLUE = "\u001B[34m";
        public static final String BLUE_BOLD = "\u001B[34;1m";
        public static final String PURPLE = "\u001B[35m";
        public static final String PURPLE_BOLD = "\u001B[35;1m";
        public static final String CYAN = "\u001B[36m";
        public static final String CYAN_BOLD = "\u001B[36;1m";
    }

    @Override
    public void onEnable()
    {
        getLogger().info(LogColors.CYAN + "Launching UltraPlayerFX Plugin" + LogColors.RESET);
        // The fx command must be declared in the plugin descriptor, or getCommand returns null and
        // enabling fails here.
        getCommand("fx").setExecutor(this); // Tell the main class to handle the commands
        getCommand("fx").setTabCompleter(this);
        // Prints the banner one row at a time, each row starting with a different color code. The
        // doubled backslashes are Java escapes for single backslashes in the art.
        getLogger().info(LogColors.RED +
                        "\n ____ ___.__   __               __________.__                           _______________  ___\n" + LogColors.YELLOW_BOLD +
                        "|    |   \\  |_/  |_____________ \\______   \\  | _____  ___.__. __________\\_   _____/\\   \\/  /\n" + LogColors.GREEN +
                        "|    |   /  |\\   __\\_  __ \\__  \\ |     ___/  | \\__  \\<   |  |/ __ \\_  __ \\    __)   \\     / \n" + LogColors.BLUE_BOLD +
                        "|    |  /|  |_|  |  |  | \\// __ \\|    |   |  |__/ __ \\\\___  \\  ___/|  | \\/     \\    /     \\ \n" + LogColors.PURPLE +
                        "|______/ |____/__|  |__|  (____  /____|   |____(____  / ____|\\___  >__|  \\___  /   /___/\\  \\\n" + LogColors.CYAN_BOLD +
                        "                               \\/                   \\/\\/         \\/          \\/          \\_/" + LogColors.RESET);
        getLogger().info(LogColors.CYAN + "UltraPlayerFX plugin launched successfully." + LogColors.RESET);
    }

    @Override
    public void onDisable()
    {
        // Prints the same banner as startup with the bold and plain variants swapped, so the
        // shutdown colors look different.
        getLogger().info(LogColors.RED_BOLD +
                        "\n ____ ___.__   __               __________.__                           _______________  ___\n" + LogColors.YELLOW +
                        "|    |   \\  |_/  |_____________ \\______   \\  | _____  ___.__. __________\\_   _____/\\   \\/  /\n" + LogColors.GREEN_BOLD +
                        "|    |   /  |\\   __\\_  __ \\__  \\ |     ___/  | \\__  \\<   |  |/ __ \\_  __ \\    __)   \\     / \n" + LogColors.BLUE +
                        "|    |  /|  |_|  |  |  | \\// __ \\|    |   |  |__/ __ \\\\___  \\  ___/|  | \\/     \\    /     \\ \n" + LogColors.PURPLE_BOLD +
                        "|______/ |____/__|  |__|  (____  /____|   |____(____  / ____|\\___  >__|  \\___  /   /___/\\  \\\n" + LogColors.CYAN +
                        "                               \\/                   \\/\\/         \\/          \\/          \\_/" + LogColors.RESET);
        getLogger().info(LogColors.CYAN + "Turning off UltraPlayerFX Plugin" + LogColors.RESET);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Player weather and time need a Player, so the console and other senders are refused.
        // Returning true stops Bukkit from also printing the command's usage text.
        if (!(sender instanceof Player player)) {  // Pattern matching for instanceof
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        // The length test comes first, so args[0] is never read from an empty array.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            player.sendMessage(ChatColor.AQUA + "UltraPlayerFX Commands:\n" +
                    ChatColor.YELLOW + "/fx weather <clear|rain|storm|auto> - Change your local weather\n" +
                    ChatColor.YELLOW + "/fx time <day|night|auto> - Change your local time\n" +
                    ChatColor.YELLOW + "/fx help - Display this help message");
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so "WEATHER" and "Weather" both reach
        // the weather case.
        switch (args[0].toLowerCase()) {
            case "weather":
                // The permission is checked before the status display, so a player without it
                // cannot even view their weather status.
                if (!player.hasPermission("ultraplayerfx.permissions.weather")) {
                    player.sendMessage(ChatColor.RED + "You do not have permission to change local weather.");
                    return true;
                }

                if (args.length < 2) {
                    // Show Weather Status
                    WeatherType playerWeather = player.getPlayerWeather();
                    World world = player.getWorld();
                    // Thunder is tested before storm, so when both flags are true the world is
                    // reported as "stormy" rather than "rainy".
                    String serverWeather = world.isThundering() ? "stormy" : (world.hasStorm() ? "rainy" : "clear");

                    // getPlayerWeather is null when the player has no override, and that case is
                    // shown as "auto".
                    player.sendMessage(ChatColor.AQUA + "\nYour Weather Status:\n" +
                            ChatColor.YELLOW + "Local Weather: " + (playerWeather != null ? playerWeather.name().toLowerCase() : "auto") + "\n" +
                            ChatColor.YELLOW + "Server Weather: " + serverWeather);
                    return true;
                }

                if (args[1].equalsIgnoreCase("help")) {
                    player.sendMessage(ChatColor.AQUA + "Weather Commands:\n" +
                            ChatColor.YELLOW + "/fx weather clear - Clear your local weather\n" +
                            ChatColor.YELLOW + "/fx weather rain - Set your local weather to rain\n" +
                            ChatColor.YELLOW + "/fx weather storm - Set your local weather to a thunderstorm\n" +
                            ChatColor.YELLOW + "/fx weather auto - Sync with the server's weather");
                    return true;
                }

                // WeatherType only has CLEAR and DOWNFALL, so "storm" gives the same plain rain as
                // "rain".
                switch (args[1].toLowerCase()) {
                    case "clear" -> {
                        player.setPlayerWeather(WeatherType.CLEAR);
                        player.sendMessage(ChatColor.DARK_PURPLE + "Your local weather set to clear!");
                    }
                    case "rain", "storm" -> {
                        player.setPlayerWeather(WeatherType.DOWNFALL);
                        player.sendMessage(ChatColor.DARK_PURPLE + "Your local weather set to rain/storm!");
                    }
                    case "auto" -> {
                        // Clears the override so the player follows the world's weather again.
                        player.resetPlayerWeather();
                        player.sendMessage(ChatColor.DARK_PURPLE + "Your local weather is now the same as the server!");
                    }
                    default -> player.sendMessage(ChatColor.RED + "Unknown weather subcommand. Use /fx weather help");
                }
                // Returns true even after an unknown value, because the default branch has already
                // sent its own error message.
                return true;

            case "time":
                if (!player.hasPermission("ultraplayerfx.permissions.time")) {
                    player.sendMessage(ChatColor.RED + "You do not have permission to change local time.");
                    return true;
                }

                if (args.length < 2) {
                    // Show Time Status
                    long playerTime = player.getPlayerTime();
                    // World time of day in ticks, from 0 up to 23999.
                    long serverTime = player.getWorld().getTime();
                    // Within this plugin, relative time only comes from resetPlayerTime, so it is
                    // shown as "auto". The ternary mixes a String with a long, which boxes the
                    // long before concatenation.
                    player.sendMessage(ChatColor.AQUA + "\nYour Time Status:\n" +
                            ChatColor.YELLOW + "Local Time: " + (player.isPlayerTimeRelative() ? "auto" : playerTime) + "\n" +
                            ChatColor.YELLOW + "Server Time: " + serverTime);
                    return true;
                }

                if (args[1].equalsIgnoreCase("help")) {
                    player.sendMessage(ChatColor.AQUA + "Time Commands:\n" +
                            ChatColor.YELLOW + "/fx time day - Set your local time to day\n" +
                            ChatColor.YELLOW + "/fx time night - Set your local time to night\n" +
                            ChatColor.YELLOW + "/fx time auto - Sync with the server's time");
                    return true;
                }

                switch (args[1].toLowerCase()) {
                    case "day" -> {
                        // Passing false makes the time absolute, so the player's sky freezes at
                        // tick 1000, the game's "day" value, while the world clock keeps running.
                        player.setPlayerTime(1000, false);
                        player.sendMessage(ChatColor.DARK_PURPLE + "Your local time set to day!");
                    }
                    case "night" -> {
                        // Tick 13000 matches the game's "night" value and stays frozen for this
                        // player.
                        player.setPlayerTime(13000, false);
                        player.sendMessage(ChatColor.DARK_PURPLE + "Your local time set to night!");
                    }
                    case "auto" -> {
                        // Restores time that follows the world clock, which the status display
                        // then reports as "auto".
                        player.resetPlayerTime();
                        player.sendMessage(ChatColor.DARK_PURPLE + "Your local time is now the same as the server!");
                    }
                    default -> player.sendMessage(ChatColor.RED + "Unknown time subcommand. Use /fx time help");
                }
                return true;

            default:
                player.sendMessage(ChatColor.RED + "Unknown subcommand. Use /fx help");
                return true;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions are not filtered by what the player has already typed; the full list is
        // returned for that position.
        if (args.length == 1) {
            // Arrays.asList returns a fixed-size list, so a caller cannot add to or remove from
            // it.
            return Arrays.asList("help", "weather", "time");
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("weather")) {
                return Arrays.asList("help", "clear", "rain", "storm", "auto");
            } else if (args[0].equalsIgnoreCase("time")) {
                return Arrays.asList("help", "day", "night", "auto");
            }
        }
        // An empty list is returned instead of null, because null would let Bukkit fall back to
        // suggesting online player names.
        return new ArrayList<>();
    }
}
