// Stand-in for the Bukkit API's WeatherType, which no registry here serves.
package org.bukkit;

public enum WeatherType { DOWNFALL, CLEAR }
