package app.location.route;

import com.cytavel.patrol.R;

/**
 * Start and end icons of walk routes: the route circle the bike walk route uses.
 */
public class WalkIconProvider {
    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static final WalkIconProvider INSTANCE = new WalkIconProvider();

    public static WalkIconProvider getInstance() {
        return INSTANCE;
    }

    public int getStartIcon() {
        return R.drawable.mapbundle_icon_route_circle;
    }

    /**
     * Same drawable as the start icon, so both ends look alike.
     */
    public int getEndIcon() {
        return R.drawable.mapbundle_icon_route_circle;
    }
}
