/*
 * Declares the bindable patrol point and click listener for the tour item row.
 * ItemPatrolTourBinding implements the two setters and applies the values to the views.
 */
package patrol.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo;

public abstract class PatrolTourBinding extends ViewDataBinding {
  /**
   * Read by the subclass during executeBindings, not when it is assigned.
   */
  @Bindable
  protected MustPatrolPointInfo mPatrolPoint;

  @Bindable
  protected View.OnClickListener mClickListener;

  protected PatrolTourBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPatrolPoint(@Nullable MustPatrolPointInfo patrolPoint);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
