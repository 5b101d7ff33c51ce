/*
 * Declares the bindable patrol point, name and click listener for the must-patrol detail layout,
 * along with its root LinearLayout. MustPatrolDetailBindingImpl supplies the setters and the view
 * updates.
 */
package patrol.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo;

public abstract class MustPatrolDetailBinding extends ViewDataBinding {
  /**
   * Root of the detail layout, passed in by the subclass from mapped slot 0.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @Bindable
  protected MustPatrolPointInfo mPatrolPoint;

  @Bindable
  protected String mName;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The subclass passes 0 local observable fields, so no field-change tracking happens.
   */
  protected MustPatrolDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  public abstract void setPatrolPoint(@Nullable MustPatrolPointInfo patrolPoint);

  public abstract void setName(@Nullable String name);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
