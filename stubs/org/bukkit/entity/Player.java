// Stand-in for the Bukkit API's Player, which no registry here serves: only what UltraPlayerFX calls.
package org.bukkit.entity;

import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender
{
    World getWorld();

    /** Null while the player follows the server's weather. */
    WeatherType getPlayerWeather();
    void setPlayerWeather(WeatherType type);
    void resetPlayerWeather();

    long getPlayerTime();
    boolean isPlayerTimeRelative();
    /** Relative offsets the player's clock from the world's time; otherwise the clock is fixed at time. */
    void setPlayerTime(long time, boolean relative);
    void resetPlayerTime();
}
