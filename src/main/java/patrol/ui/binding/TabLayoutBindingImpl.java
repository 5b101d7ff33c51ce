/*
 * Binds one tab: a label text and an indicator view, both driven by a Boolean flag and a label
 * string. Setting either value sets a dirty bit and requests a rebind. executeBindings then sets
 * the label text, chooses the label color from the flag, and shows or hides the indicator.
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

public class TabLayoutBindingImpl extends TabBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final TextView mboundView1;

  /**
   * A plain View used as the selection indicator. Only its visibility is bound.
   */
  @NonNull
  private final View mboundView2;

  // bit 0x1: flag, bit 0x2: label, bit 0x4: full rebind
  private long mDirtyFlags = -1L;

  /**
   * Maps three tagged views into slots 0–2.
   */
  public TabLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TabLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = ((LinearLayout) bindings[0]) ;
    this.mboundView0.setTag(null);
    this.mboundView1 = ((TextView) bindings[1]) ;
    this.mboundView1.setTag(null);
    this.mboundView2 = ((View) bindings[2]) ;
    this.mboundView2.setTag(null);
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
   * Sets only bit 0x4, which is in both masks 0x5 and 0x6, so the text, color and indicator all
   * refresh.
   */
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  /**
   * Id 4 is flag and id 2 is label, per the mapper's table. Any other id returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (4 == variableId) {
      setFlag((Boolean) variable);
    }
    else if (2 == variableId) {
      setLabel((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Not declared in TabBinding, so callers holding only the base type reach it through
   * setVariable(4, ...).
   */
  public void setFlag(@Nullable Boolean Flag) {
    this.mFlag = Flag;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setLabel(@Nullable String Label) {
    this.mLabel = Label;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * safeUnbox turns a null flag into false. For example, true gives patrol_tab_selected and a
   * VISIBLE indicator, while false or null gives patrol_tab_normal and INVISIBLE, which keeps the
   * indicator's space in the layout.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.Boolean flag = mFlag;
    java.lang.String label = mLabel;

    boolean flagBoolean0 = false;
    int labelColor = 0;
    int flagViews0 = 0;

    if ((dirtyFlags & 0x5L) != 0) {

        flagBoolean0 = ViewDataBinding.safeUnbox(flag);

        if((dirtyFlags & 0x5L) != 0) {
            if(flagBoolean0) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }
        labelColor = ViewDataBinding.getColorFromResource(this.mboundView1, flagBoolean0 ?
            R.color.patrol_tab_selected:
            R.color.patrol_tab_normal);
        flagViews0 = flagBoolean0 ? View.VISIBLE : View.INVISIBLE;
    }
    // Mask 0x6 means the label changed or a full rebind is pending. A flag change alone (0x1)
    // skips resetting the text.
    if ((dirtyFlags & 0x6L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, label);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        this.mboundView1.setTextColor(labelColor);
        this.mboundView2.setVisibility(flagViews0);
    }
  }
}
