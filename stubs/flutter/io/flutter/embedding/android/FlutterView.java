// Stand-in for Flutter's view: an empty FrameLayout (nothing renders here) and its render modes.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {

    public FlutterView(Context context) {
        super(context);
    }

    public enum RenderMode {
        surface,
        texture
    }
}
