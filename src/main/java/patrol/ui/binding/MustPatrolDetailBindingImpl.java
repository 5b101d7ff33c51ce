/*
 * Fills the must-patrol detail layout from a patrol point, a name and a click listener. Each
 * setter sets its own dirty bit and requests a rebind. executeBindings snapshots the bits and
 * updates only the views that depend on them. The first text joins a fixed prefix with the name.
 * The address, the formatted record time and the state text come from the patrol point. The state
 * view's background and color are chosen by isClock(), and it also receives the click listener.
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

public class MustPatrolDetailBindingImpl extends MustPatrolDetailBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Shows the fixed prefix joined with the name.
   */
  @NonNull
  private final TextView mboundView1;

  @NonNull
  private final TextView mboundView2;

  @NonNull
  private final TextView mboundView3;

  /**
   * State view: its text, background, color and click listener all bind here.
   */
  @NonNull
  private final TextView mboundView4;

  // bit 0x1: patrol point, bit 0x2: name, bit 0x4: click listener, bit 0x8: full rebind
  private long mDirtyFlags = -1L;

  /**
   * Maps five tagged views into slots 0–4. Slot 0 becomes rootLayout in the base class.
   */
  public MustPatrolDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  /**
   * rootLayout is only assigned inside super, so its tag can be cleared only after that call.
   */
  private MustPatrolDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        );
    this.mboundView1 = ((TextView) bindings[1]) ;
    this.mboundView1.setTag(null);
    this.mboundView2 = ((TextView) bindings[2]) ;
    this.mboundView2.setTag(null);
    this.mboundView3 = ((TextView) bindings[3]) ;
    this.mboundView3.setTag(null);
    this.mboundView4 = ((TextView) bindings[4]) ;
    this.mboundView4.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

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
   * Sets only bit 0x8, which is contained in each of the masks 0x9, 0xa and 0xc, so every view
   * refreshes.
   */
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  /**
   * Accepts ids 5, 3 and 1, matching patrolPoint, name and clickListener in the mapper's table;
   * all others return false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (5 == variableId) {
      setPatrolPoint((MustPatrolPointInfo) variable);
    }
    else if (3 == variableId) {
      setName((String) variable);
    }
    else if (1 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPatrolPoint(@Nullable MustPatrolPointInfo Patrolpoint) {
    this.mPatrolPoint = Patrolpoint;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  /**
   * Sets bit 0x2, which refreshes only the prefixed name text.
   */
  @Override
  public void setName(@Nullable String Name) {
    this.mName = Name;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Clears the flags under the lock before reading the fields. A null patrol point leaves address,
   * time and state text null and selects the "clocked" color and drawable.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    MustPatrolPointInfo patrolpoint = mPatrolPoint;
    java.lang.String name = mName;
    android.view.View.OnClickListener clickListener = mClickListener;

    java.lang.String clockStateText = null;
    java.lang.String formatRecordTime = null;
    android.graphics.drawable.Drawable stateDrawable = null;
    int stateColor = 0;
    java.lang.String patrolpointAddress = null;
    java.lang.String patrollingText = null;
    boolean patrolpointBoolean0 = false;

    if ((dirtyFlags & 0x9L) != 0) {

        if (patrolpoint != null) {
            clockStateText = patrolpoint.getStateText();
            patrolpointAddress = patrolpoint.getAddress();
            formatRecordTime = patrolpoint.getFormatRecordTime();
            patrolpointBoolean0 = patrolpoint.isClock();
        }
        if((dirtyFlags & 0x9L) != 0) {
            if(patrolpointBoolean0) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
        }
        stateColor = ViewDataBinding.getColorFromResource(this.mboundView4, patrolpointBoolean0 ?
            R.color.patrol_state_clock:
            R.color.patrol_state_clocked);
        stateDrawable = ViewDataBinding.getDrawableFromResource(this.mboundView4, patrolpointBoolean0 ?
            R.drawable.bg_patrol_state_clock:
            R.drawable.bg_patrol_state_clocked);
    }
    // Mask 0xa means the name changed or a full rebind is pending. Java string concatenation turns
    // a null name into the text "null" after the prefix.
    if ((dirtyFlags & 0xaL) != 0) {
            patrollingText = "巡逻中 " + name;
    }
    if ((dirtyFlags & 0xaL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, patrollingText);
    }
    if ((dirtyFlags & 0x9L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, patrolpointAddress);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, formatRecordTime);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView4, stateDrawable);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, clockStateText);
        this.mboundView4.setTextColor(stateColor);
    }
    // Mask 0xc means the listener changed or a full rebind is pending. For example, setName("A")
    // alone leaves the flags at 0x2, so only the first text updates.
    if ((dirtyFlags & 0xcL) != 0) {
        this.mboundView4.setOnClickListener(clickListener);
    }
  }
}
