/*
 * Each test drives the plug-in through a fresh StandInServer and reads back what it prints. start
 * builds the server, which loads and enables the plug-in, and sends its logs, chat messages and
 * completion lists into one shared buffer. type clears that buffer before sending a line, so each
 * call returns only that line's output. A line starting with "/" runs as the player and any other
 * line runs at the console. A trailing Tab asks for completions instead of running the command.
 */
package mc.theabovest.ultraPlayerFX;

import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.YELLOW;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.WeatherType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Loads the plug-in through the stand-in server and types at it as its player and its console. */
class UltraPlayerFXTest
{
    /**
     * start never clears this buffer, so the enable banners stay in it until the first type or
     * reset.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;
    private Player player;

    @BeforeEach
    void start() throws ReflectiveOperationException
    {
        // Grants both permissions, so most tests may change weather and time.
        start("ultraplayerfx.permissions.weather", "ultraplayerfx.permissions.time");
    }

    /**
     * Calling this again inside a test builds a new plug-in, world and player whose permissions
     * are exactly the ones given.
     */
    private void start(String... permissions) throws ReflectiveOperationException
    {
        server = new StandInServer(List.of(permissions), new PrintStream(out, true));
        player = server.player;
    }

    private String type(String line)
    {
        // Clearing first means, for example, that type("/fx \t") returns just the printed
        // completion list.
        out.reset();
        server.type(line);
        return out.toString();
    }

    @Test
    void enablingFromPluginYmlLogsTheLaunchBannerAndDisablingTheClosingOne()
    {
        // This runs before any type call, so the buffer still holds the enable log, and startsWith
        // proves the launch banner is its first line.
        assertTrue(out.toString().startsWith("[UltraPlayerFX] \u001B[36mLaunching UltraPlayerFX Plugin"));
        assertTrue(out.toString().contains("[UltraPlayerFX] \u001B[36mUltraPlayerFX plugin launched successfully."));
        out.reset();
        // The output is cleared first, so only the messages logged by onDisable remain.
        server.stop();
        assertTrue(out.toString().contains("[UltraPlayerFX] \u001B[36mTurning off UltraPlayerFX Plugin"));
    }

    @Test
    void bareFxAndHelpListTheCommands()
    {
        String help = type("/fx");
        assertTrue(help.contains("UltraPlayerFX Commands:\n" + YELLOW + "/fx weather <clear|rain|storm|auto>"));
        // The uppercase HELP gives the same text as a bare /fx.
        assertEquals(help, type("/fx HELP"));
    }

    @Test
    void weatherShowsSetsAndResetsThePlayersOwnWeather()
    {
        // A new world has no storm, and the player's weather is null, which is shown as auto.
        assertTrue(type("/fx weather").contains("Local Weather: auto\n" + YELLOW + "Server Weather: clear"));
        type("weather rain");
        assertTrue(type("/fx weather").contains("Server Weather: rainy"));
        // The console's thunder sets both storm and thunder, which the plug-in reports as stormy.
        type("weather thunder");
        assertTrue(type("/fx weather").contains("Server Weather: stormy"));
        assertTrue(type("/fx weather help").contains("/fx weather auto - Sync with the server's weather"));
        type("/fx weather clear");
        assertEquals(WeatherType.CLEAR, player.getPlayerWeather());
        type("/fx weather auto");
        assertNull(player.getPlayerWeather());
        // Both words are matched in any case, and storm maps to DOWNFALL.
        type("/fx Weather STORM");
        assertEquals(WeatherType.DOWNFALL, player.getPlayerWeather());
        assertTrue(type("/fx weather").contains("Local Weather: downfall"));
        assertEquals(RED + "Unknown weather subcommand. Use /fx weather help\n", type("/fx weather hail"));
    }

    @Test
    void timeFixesShowsAndResetsThePlayersOwnClock()
    {
        type("time set 6000");
        assertTrue(type("/fx time").contains("Local Time: auto\n" + YELLOW + "Server Time: 6000"));
        assertTrue(type("/fx time help").contains("/fx time night - Set your local time to night"));
        // The player's clock is now fixed at 1000 and no longer relative, so the server moving to
        // 7000 leaves it at 1000.
        type("/fx time day");
        type("time set 7000");
        assertEquals(1000, player.getPlayerTime());
        assertTrue(type("/fx time").contains("Local Time: 1000\n" + YELLOW + "Server Time: 7000"));
        type("/fx time night");
        assertEquals(13000, player.getPlayerTime());
        type("/fx time auto");
        assertTrue(player.isPlayerTimeRelative());
        // auto restores a relative clock with offset 0, so the player's time equals the world's
        // 7000.
        assertEquals(7000, player.getPlayerTime());
        assertEquals(RED + "Unknown time subcommand. Use /fx time help\n", type("/fx time noon"));
    }

    @Test
    void playerWithoutPermissionIsRefusedAndNothingChanges() throws ReflectiveOperationException
    {
        start("ultraplayerfx.permissions.time");
        assertEquals(RED + "You do not have permission to change local weather.\n", type("/fx weather clear"));
        assertNull(player.getPlayerWeather());
        start("ultraplayerfx.permissions.weather");
        assertEquals(RED + "You do not have permission to change local time.\n", type("/fx time night"));
        assertTrue(player.isPlayerTimeRelative());
    }

    @Test
    void consoleIsTurnedAwayAndUnknownSubcommandsGetTheirLine()
    {
        // The console holds every permission but is not a player.
        assertEquals(RED + "Only players can use this command.\n", type("fx weather clear"));
        assertEquals(RED + "Unknown subcommand. Use /fx help\n", type("/fx fly"));
    }

    @Test
    void tabCompletesSubcommandsThenTheirArgumentsThenNothing()
    {
        // Because of the Tab the split keeps the empty last word, so args is [""].
        assertEquals("[help, weather, time]\n", type("/fx \t"));
        // Even with the partial word r, the full list comes back, help included.
        assertEquals("[help, clear, rain, storm, auto]\n", type("/fx weather r\t"));
        assertEquals("[help, day, night, auto]\n", type("/fx TIME \t"));
        assertEquals("[]\n", type("/fx help \t"));
        // Once both arguments are filled in, nothing more is offered.
        assertEquals("[]\n", type("/fx time day \t"));
    }
}
