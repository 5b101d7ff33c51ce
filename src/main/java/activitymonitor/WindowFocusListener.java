package activitymonitor;

/**
 * Receives a window's focus change together with the wrapper that saw it.
 */
public interface WindowFocusListener {
  void onWindowFocusChanged(boolean hasFocus, WindowCallbackWrapper windowCallbackWrapper);
}
