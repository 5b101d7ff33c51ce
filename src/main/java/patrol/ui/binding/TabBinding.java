/*
 * Holds the bindable flag and label for a tab. TabLayoutBindingImpl applies both; only setLabel is
 * declared here.
 */
package patrol.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TabBinding extends ViewDataBinding {
  /**
   * A null value is treated as false by the subclass.
   */
  @Bindable
  protected Boolean mFlag;

  @Bindable
  protected String mLabel;

  protected TabBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLabel(@Nullable String label);
}
