/*
 * Binds one patrol point to a row of three text views. Setters store the patrol point or click
 * listener, set a dirty bit and request a rebind. executeBindings then reads and clears the bits,
 * refreshing only the views tied to what changed. The address, the second record time and the
 * clock state come from the patrol point. The state view also gets a background and text color
 * chosen by isClock(), and the click listener is attached to it.
 */
package patrol.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cytavel.patrol.R;
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo;

public class ItemPatrolTourBinding extends PatrolTourBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * The row's root layout, slot 0 of the mapped views.
   */
  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final TextView mboundView1;

  @NonNull
  private final TextView mboundView2;

  /**
   * Shows the clock state text with its matching background and color, and is the only view given
   * the click listener.
   */
  @NonNull
  private final TextView mboundView3;

  // bit 0x1: patrol point, bit 0x2: click listener, bit 0x4: full rebind
  private long mDirtyFlags = -1L;

  /**
   * Collects the four tagged views into slots 0–3 of an array for the private constructor.
   */
  public ItemPatrolTourBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  /**
   * Clears each view's tag once it has been mapped. invalidateAll then schedules the first full
   * bind.
   */
  private ItemPatrolTourBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = ((LinearLayout) bindings[0]) ;
    this.mboundView0.setTag(null);
    this.mboundView1 = ((TextView) bindings[1]) ;
    this.mboundView1.setTag(null);
    this.mboundView2 = ((TextView) bindings[2]) ;
    this.mboundView2.setTag(null);
    this.mboundView3 = ((TextView) bindings[3]) ;
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * True while any bit is set. That includes the initial -1 and the full-rebind bit that
   * invalidateAll sets.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Sets only bit 0x4. Both masks that executeBindings tests (0x5 and 0x6) contain it, so every
   * view is refreshed.
   */
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  /**
   * Recognises only ids 5 and 1, matching the mapper's name table, and returns false for others
   * such as label (2). A value of the wrong type throws ClassCastException from the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (5 == variableId) {
      setPatrolPoint((MustPatrolPointInfo) variable);
    }
    else if (1 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Marks bit 0x1, so only the 0x5-masked views refresh, not the click listener.
   */
  @Override
  public void setPatrolPoint(@Nullable MustPatrolPointInfo Patrolpoint) {
    this.mPatrolPoint = Patrolpoint;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Copies and zeroes the flags under the lock, so a setter that runs during binding marks fresh
   * work for the next pass. With a null patrol point, all texts bind to null and isClock counts as
   * false, which selects the "clocked" drawable and color.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    MustPatrolPointInfo patrolpoint = mPatrolPoint;
    java.lang.String clockRecordText2 = null;
    java.lang.String clockStateText = null;
    android.graphics.drawable.Drawable stateDrawable = null;
    int stateColor = 0;
    java.lang.String patrolpointAddress = null;
    boolean patrolpointBoolean0 = false;
    android.view.View.OnClickListener clickListener = mClickListener;

    // Mask 0x5 means the patrol point changed or a full rebind is pending.
    if ((dirtyFlags & 0x5L) != 0) {

        if (patrolpoint != null) {
            clockRecordText2 = patrolpoint.getFormatRecordTime2();
            clockStateText = patrolpoint.getStateText();
            patrolpointAddress = patrolpoint.getAddress();
            patrolpointBoolean0 = patrolpoint.isClock();
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(patrolpointBoolean0) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }
        // When isClock() is true, this uses bg_patrol_state_clock and patrol_state_clock;
        // otherwise it uses the "clocked" pair. Both are resolved against the state view's
        // context.
        stateDrawable = ViewDataBinding.getDrawableFromResource(this.mboundView3, patrolpointBoolean0 ?
            R.drawable.bg_patrol_state_clock:
            R.drawable.bg_patrol_state_clocked);
        stateColor = ViewDataBinding.getColorFromResource(this.mboundView3, patrolpointBoolean0 ?
            R.color.patrol_state_clock:
            R.color.patrol_state_clocked);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, patrolpointAddress);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, clockRecordText2);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView3, stateDrawable);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, clockStateText);
        this.mboundView3.setTextColor(stateColor);
    }
    // Mask 0x6 means the listener changed or a full rebind is pending. After only
    // setClickListener, the flags are 0x2, so just this block runs.
    if ((dirtyFlags & 0x6L) != 0) {
        this.mboundView3.setOnClickListener(clickListener);
    }
  }
}
