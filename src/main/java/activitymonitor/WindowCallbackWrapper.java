/*
 * Wraps a window's Window.Callback and forwards each callback to the wrapped one. It reports the
 * first focus change to a WindowFocusListener, passing itself so the listener can read the host.
 * With no wrapped callback, methods return false or null or do nothing. Only onWindowFocusChanged
 * adds behaviour. The flag it clears is never reset, so one wrapper reports at most once.
 */
package activitymonitor;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;

public class WindowCallbackWrapper implements Window.Callback {

  /**
   * The callback that was on the window before this wrapper. It may be null, which every
   * forwarding method checks.
   */
  private Window.Callback delegate;
  private WindowFocusListener listener;
  /**
   * True until the first focus change has been passed to the listener. Nothing sets it back to
   * true.
   */
  private boolean notified = true;
  /**
   * The page this wrapper was made for. getHost returns it so the listener can find that page's
   * cache entry.
   */
  private Object host;

  /**
   * A null listener means no focus report is ever sent. The delegate still gets every call.
   */
  public WindowCallbackWrapper(Object host, Window.Callback wrapped, WindowFocusListener listener) {
    this.host = host;
    this.delegate = wrapped;
    this.listener = listener;
  }

  private Window.Callback getDelegate() {
    return delegate;
  }

  public Object getHost() {
    return host;
  }

  /**
   * Each dispatch method returns false when there is no delegate, so the event counts as
   * unhandled.
   */
  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.dispatchGenericMotionEvent(event);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.dispatchKeyEvent(event);
  }

  @Override
  public boolean dispatchKeyShortcutEvent(KeyEvent event) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.dispatchKeyShortcutEvent(event);
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.dispatchPopulateAccessibilityEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.dispatchTouchEvent(event);
  }

  @Override
  public boolean dispatchTrackballEvent(MotionEvent event) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.dispatchTrackballEvent(event);
  }

  @Override
  public void onActionModeFinished(ActionMode mode) {
    Window.Callback delegate = getDelegate();
    if (delegate != null) {
      delegate.onActionModeFinished(mode);
    }
  }

  @Override
  public void onActionModeStarted(ActionMode mode) {
    Window.Callback delegate = getDelegate();
    if (delegate != null) {
      delegate.onActionModeStarted(mode);
    }
  }

  @Override
  public void onAttachedToWindow() {
    Window.Callback delegate = getDelegate();
    if (delegate != null) {
      delegate.onAttachedToWindow();
    }
  }

  @Override
  public void onContentChanged() {
    Window.Callback delegate = getDelegate();
    if (delegate != null) {
      delegate.onContentChanged();
    }
  }

  @Override
  public boolean onCreatePanelMenu(int featureId, Menu menu) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.onCreatePanelMenu(featureId, menu);
  }

  @Nullable
  @Override
  public View onCreatePanelView(int featureId) {
    Window.Callback delegate = getDelegate();
    return delegate != null ? delegate.onCreatePanelView(featureId) : null;
  }

  @Override
  public void onDetachedFromWindow() {
    Window.Callback delegate = getDelegate();
    if (delegate != null) {
      delegate.onDetachedFromWindow();
    }
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.onMenuItemSelected(featureId, item);
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.onMenuOpened(featureId, menu);
  }

  @Override
  public void onPanelClosed(int featureId, Menu menu) {
    Window.Callback delegate = getDelegate();
    if (delegate != null) {
      delegate.onPanelClosed(featureId, menu);
    }
  }

  @Override
  public boolean onPreparePanel(int featureId, View view, Menu menu) {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.onPreparePanel(featureId, view, menu);
  }

  @Override
  public boolean onSearchRequested() {
    Window.Callback delegate = getDelegate();
    return delegate != null && delegate.onSearchRequested();
  }

  @Override
  public boolean onSearchRequested(SearchEvent searchEvent) {
    Window.Callback delegate = getDelegate();
    if (delegate != null) {
      return delegate.onSearchRequested(searchEvent);
    }
    return false;
  }

  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
    Window.Callback delegate = getDelegate();
    if (delegate != null) {
      delegate.onWindowAttributesChanged(attrs);
    }
  }

  /**
   * The delegate hears about the focus change before the listener, so the page's own handling runs
   * first.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    Window.Callback delegate = getDelegate();
    if (delegate != null) {
      delegate.onWindowFocusChanged(hasFocus);
    }

    // 只通知第一次焦点变化
    if (listener != null && notified) {
      notified = false;
      listener.onWindowFocusChanged(hasFocus, this);
    }
  }

  /**
   * Both onWindowStartingActionMode overloads return null when there is no delegate.
   */
  @Nullable
  @Override
  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
    Window.Callback delegate = getDelegate();
    return delegate != null ? delegate.onWindowStartingActionMode(callback) : null;
  }

  @Nullable
  @Override
  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
    Window.Callback delegate = getDelegate();
    return delegate != null ? delegate.onWindowStartingActionMode(callback, type) : null;
  }
}
