// Stand-in for a Bukkit server, which can't be had here: it does the host's part for the one plug-in
// on the classpath. It reads plugin.yml, creates the main class, registers the declared commands and
// enables it; holds one world and one player in it; runs each typed line, as the player where the
// line starts with "/" and at the console otherwise, or completes it where it ends in a Tab; and at
// the end of input disables the plug-in.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer
{
    private final JavaPlugin plugin;
    private final PrintStream out;
    private final StandInWorld world = new StandInWorld();
    public final Player player;
    private final CommandSender console;

    /** Loads and enables the plug-in; the player holds exactly the permissions named. */
    public StandInServer(List<String> permissions, PrintStream out) throws ReflectiveOperationException
    {
        this.out = out;
        player = new StandInPlayer(permissions);
        console = new CommandSender() {
            @Override public void sendMessage(String message) { out.println(message); }
            @Override public boolean hasPermission(String name) { return true; }
        };
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.logger = Logger.getAnonymousLogger();
        plugin.logger.setUseParentHandlers(false);
        plugin.logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { out.println("[" + name + "] " + record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        plugin.commands = new HashMap<>();
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            plugin.commands.put((String) command, new PluginCommand());
        }
        plugin.onEnable();
    }

    /** Runs one line as the player or the console typed it. */
    public void type(String line)
    {
        boolean tab = line.endsWith("\t");
        boolean byPlayer = line.startsWith("/");
        String text = line.substring(byPlayer ? 1 : 0, line.length() - (tab ? 1 : 0));
        String[] words = text.split(" ", tab ? -1 : 0);
        String[] args = Arrays.copyOfRange(words, Math.min(1, words.length), words.length);
        CommandSender sender = byPlayer ? player : console;
        PluginCommand command = words.length == 0 ? null : plugin.commands.get(words[0].toLowerCase());
        // Only the console reaches these; on Bukkit a permitted player may type them too.
        if (!byPlayer && !tab && text.matches("weather (clear|rain|thunder)")) {
            world.storm = !args[0].equals("clear");
            world.thunder = args[0].equals("thunder");
            console.sendMessage("Set the weather to " + args[0]);
        } else if (!byPlayer && !tab && text.matches("time set \\d+")) {
            world.time = Long.parseLong(args[1]);
            console.sendMessage("Set the time to " + world.time);
        } else if (command == null) {
            sender.sendMessage("Unknown command: " + text);
        } else if (tab) {
            out.println(command.tabComplete(sender, words[0], args));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    public void stop() { plugin.onDisable(); }

    /** The args are the player's permissions; the lines of standard input are what is typed. */
    public static void main(String[] args) throws ReflectiveOperationException
    {
        StandInServer server = new StandInServer(List.of(args), System.out);
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::type);
        server.stop();
    }

    private static final class StandInWorld implements World
    {
        long time;
        boolean storm, thunder;

        @Override public boolean hasStorm() { return storm; }
        @Override public boolean isThundering() { return thunder; }
        /**
         * Unlike Bukkit's, this time never advances and is not wrapped into a day's 0 to 23999.
         */
        @Override public long getTime() { return time; }
    }

    private final class StandInPlayer implements Player
    {
        private final List<String> permissions;
        private WeatherType weather;
        private long playerTime;
        private boolean relative = true;

        StandInPlayer(List<String> permissions) { this.permissions = permissions; }

        @Override public void sendMessage(String message) { out.println(message); }
        @Override public boolean hasPermission(String name) { return permissions.contains(name); }
        @Override public World getWorld() { return world; }
        @Override public WeatherType getPlayerWeather() { return weather; }
        @Override public void setPlayerWeather(WeatherType type) { weather = type; }
        @Override public void resetPlayerWeather() { weather = null; }
        @Override public long getPlayerTime() { return relative ? world.time + playerTime : playerTime; }
        @Override public boolean isPlayerTimeRelative() { return relative; }
        @Override public void setPlayerTime(long time, boolean relative) { playerTime = time; this.relative = relative; }
        @Override public void resetPlayerTime() { setPlayerTime(0, true); }
    }
}
