/*
 * Maps a battery percentage to a drawable, a color value and a percent label. Readings from 0 to
 * 100 fall into four quarter bands, and anything else falls back to the lowest band.
 */
package app.battery;

import com.cytavel.patrol.R;

import org.jetbrains.annotations.NotNull;

public final class PatrolProgressStyle {
    public static final PatrolProgressStyle INSTANCE = new PatrolProgressStyle();

    private PatrolProgressStyle() {

    }

    @NotNull
    public final BatteryRes forPercent(int percent) {
        // The bands are 0–24, 25–49, 50–74 and 75–100. Only the lowest band uses the first color;
        // the other three share the second. A negative value or one above 100 reuses the 0–24
        // drawable and color, but its label still shows the raw number. For example, 60 gives
        // battery_50_74 and "60%", while 120 gives battery_0_24 and "120%".
        return 0 <= percent && 24 >= percent ? new BatteryRes(R.drawable.battery_0_24, 0xFFFF5A00, percent + "%") : (25 <= percent && 49 >= percent ? new BatteryRes(R.drawable.battery_25_49, 0xFF07BB5B, percent + "%") : (50 <= percent && 74 >= percent ? new BatteryRes(R.drawable.battery_50_74, 0xFF07BB5B, percent + "%") : (75 <= percent && 100 >= percent ? new BatteryRes(R.drawable.battery_75_100, 0xFF07BB5B, percent + "%") : new BatteryRes(R.drawable.battery_0_24, 0xFFFF5A00, percent + "%"))));
    }
}
