/*
 * Custom top bar that inflates a fixed layout holding a back icon, title, right text, two right
 * icons, a tab layout and a bottom divider, then styles them from XML attributes. Construction
 * runs init, which inflates the views and wires their click handlers before any attribute is
 * applied. Each click goes through a debounced listener to a private dispatcher, which calls the
 * matching callback only if one was set. The public setters change the same views after
 * construction, and the right-side setters hide one another's views, so the last call decides what
 * shows on the right.
 */
package com.cytavel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import hmui.res.values.Colors;
import app.res.Drawables;
import app.res.Ids;
import hmui.res.values.LayoutIds;
import app.res.Styleable;

import com.cytavel.ui.util.NoDoubleClickListener2;
import com.cytavel.ui.xtablayout.HMUITabLayout;

public class HMUITopBar extends RelativeLayout {

    public static final int DEFALUT_THEME_STYLE_TYPR = 0;//白色
    /**
     * Layout style 1 shows the tab layout and hides the title and right-side views; 0 and every
     * other value keep the layout as inflated.
     */
    public static final int DEFALUT_Tab_LAYOUT_STYLE_TYPR = 1;
    public static final int DEFALUT_NORMAL_LAYOUT_STYLE_TYPR = 0;

    private HMUITabLayout tabLayout;
    private RelativeLayout topBarRl;
    private ImageView leftIv;
    private TextView titleTv;
    private TextView rightTextTv;
    private ImageView rightIv;
    private ImageView rightOtherIv;
    private View bottomSplit;

    /**
     * Callbacks stay null until their setter is called, and a null callback makes the matching
     * click do nothing.
     */
    private OnLeftActionClickListener onBackClickListener;
    private OnRightTextClickListener onRightTextClickListener;
    private OnRightImgClickListener onRightImgClickListener;
    private OnTitleClickListener onTitleClickListener;

    private OnRightOtherImgClickListener onRightOtherImgClickListener;

    /**
     * Code-built bars pass null attributes, so only inflation and click wiring happen and the
     * views keep the states from the inflated layout.
     */
    public HMUITopBar(Context context) {
        super(context);
        init(context, null);
    }

    public HMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HMUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Views must be looked up before any attribute is applied, since every setter below
        // dereferences them.
        initView(context);
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.HMUITopBar);
            if (ta != null) {
                /** 内容布局样式*/
                int layoutStyle = ta.getInt(Styleable.HMUITopBar_hmui_layoutStyle, DEFALUT_NORMAL_LAYOUT_STYLE_TYPR);
                // Runs before the title and right-text setters, so under tab style a non-empty
                // title or right text given in XML becomes visible again.
                initLayoutStyle(layoutStyle);

                /** topbar主题样式， 0为白色背景 */
                int themeStyle = ta.getInt(Styleable.HMUITopBar_hmui_themeStyle, DEFALUT_THEME_STYLE_TYPR);

                /** topbar背景 */
                int background = ta.getResourceId(Styleable.HMUITopBar_hmui_topBarBackground, -1);
                // -1 marks an absent resource; the theme step and both image setters treat it as
                // nothing to apply.
                initViewThemeStyle(themeStyle, background);

                /** 显示标题*/
                String topBarTitle = ta.getString(Styleable.HMUITopBar_hmui_topBarTitle);
                setTitleText(topBarTitle);

                /** 右边文案*/
                String rightText = ta.getString(Styleable.HMUITopBar_hmui_rightText);
                // Runs before the image setters, so when XML gives both right text and a right
                // image, the image setter hides the text and the image wins; a -1 image leaves the
                // text as it is.
                setRightText(rightText);

                /** 是否底部有分割线*/
                boolean bottomSplit = ta.getBoolean(Styleable.HMUITopBar_hmui_bottomSplit, false);
                setBottomSplit(bottomSplit);

                /** 右侧图片 */
                int rightImage = ta.getResourceId(Styleable.HMUITopBar_hmui_rightImage, -1);
                setRightImage(rightImage);

                /** 右侧另一个图片 */
                int rightOtherImage = ta.getResourceId(Styleable.HMUITopBar_hmui_rightOtherImage, -1);
                setRightOtherImage(rightOtherImage);
                // Recycling returns the TypedArray for reuse, so it has to come after the last
                // attribute read.
                ta.recycle();
            }
        }
    }

    /**
     * 按照布局样式修改控件显示
     *
     * @param layoutStyle
     */
    private void initLayoutStyle(int layoutStyle) {
        switch (layoutStyle) {
            case DEFALUT_Tab_LAYOUT_STYLE_TYPR:
                tabLayout.setVisibility(View.VISIBLE);
                rightTextTv.setVisibility(View.GONE);
                rightIv.setVisibility(View.GONE);
                rightOtherIv.setVisibility(View.GONE);
                titleTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflating with this view as root places the layout's children directly under this
        // RelativeLayout, which is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(LayoutIds.hmui_top_bar, this);
        tabLayout = (HMUITabLayout) findViewById(Ids.top_tablayout);
        topBarRl = (RelativeLayout) findViewById(Ids.top_bar_rl);
        leftIv = (ImageView) findViewById(Ids.left_iv);
        titleTv = (TextView) findViewById(Ids.title_tv);
        rightTextTv = (TextView) findViewById(Ids.right_tv);
        rightIv = (ImageView) findViewById(Ids.right_iv);
        rightOtherIv = (ImageView) findViewById(Ids.right_other_iv);
        bottomSplit = findViewById(Ids.bottom_split);

        // Each view gets its own NoDoubleClickListener2 instance, so the 500 ms window is tracked
        // per view: tapping the back icon and then the title within 500 ms fires both.
        leftIv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View v) {
                onLeftBackArrowClick();
            }
        });
        rightTextTv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightTextClick();
            }
        });
        titleTv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View v) {
                onTitleClick();
            }
        });
        rightIv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightImgClick();
            }
        });
        rightOtherIv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View view) {
                onRightOtherImgClick();
            }
        });
    }

    /**
     * 按照主题颜色修改背景颜色
     *
     * @param background
     * @param themeStyle
     */
    private void initViewThemeStyle(int themeStyle, int background) {
        // Style 0 gives dark text and a black back icon on white; any other value switches to
        // white text and a white back icon.
        if (themeStyle == DEFALUT_THEME_STYLE_TYPR) {
            titleTv.setTextColor(getResources().getColor(Colors.hmui_config_color_333333));
            rightTextTv.setTextColor(getResources().getColor(Colors.hmui_config_color_333333));
            leftIv.setImageResource(Drawables.top_bar_back_icon_black);
            // The white background is a color resource id passed to setBackgroundResource, and the
            // background attribute is ignored in this branch.
            setBackgroundResource(Colors.hmui_config_color_white);
        } else {
            titleTv.setTextColor(getResources().getColor(Colors.hmui_config_color_white));
            rightTextTv.setTextColor(getResources().getColor(Colors.hmui_config_color_white));
            leftIv.setImageResource(Drawables.top_bar_back_icon_white);
            // Without a background attribute, the non-white theme keeps whatever background the
            // view already has.
            if (background != -1) {
                setBackgroundResource(background);
            }
        }
    }

    /**
     * Each dispatcher null-checks its callback, because a click can arrive before any listener is
     * set.
     */
    private void onLeftBackArrowClick() {
        if (onBackClickListener != null) {
            onBackClickListener.onClick();
        }
    }

    private void onRightTextClick() {
        if (onRightTextClickListener != null) {
            onRightTextClickListener.onClick();
        }
    }

    private void onTitleClick() {
        if (onTitleClickListener != null) {
            onTitleClickListener.onClick();
        }
    }

    private void onRightImgClick() {
        if (onRightImgClickListener != null) {
            onRightImgClickListener.onClick();
        }
    }

    private void onRightOtherImgClick() {

        if (onRightOtherImgClickListener != null) {
            onRightOtherImgClickListener.onClick();
        }
    }

    /**
     * @return 获取tablayout
     */
    public HMUITabLayout getTabLayout() {
        if (tabLayout == null) {
            return null;
        }

        return tabLayout;
    }

    /**
     * Called from init with false when the attribute is absent, so the divider starts hidden on
     * XML-built bars.
     */
    public void setBottomSplit(boolean isShowBottomSplit) {
        bottomSplit.setVisibility(isShowBottomSplit ? VISIBLE : GONE);
    }

    public void setOnLeftClickListener(OnLeftActionClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnRightImgClickListener(OnRightImgClickListener onRightImgClickListener) {
        this.onRightImgClickListener = onRightImgClickListener;
    }

    public void setOnRightOtherImgClickListener(OnRightOtherImgClickListener onRightOtherImgClickListener) {
        this.onRightOtherImgClickListener = onRightOtherImgClickListener;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener onRightTextClickListener) {
        this.onRightTextClickListener = onRightTextClickListener;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public void setRightImage(@DrawableRes int rightImgRes) {
        // A real resource shows the icon and hides the right text but leaves the other right icon
        // alone; -1 hides the icon and leaves the text's visibility unchanged.
        if (rightImgRes != -1) {
            rightIv.setImageResource(rightImgRes);
            rightIv.setVisibility(VISIBLE);
            rightTextTv.setVisibility(GONE);
        } else {
            rightIv.setVisibility(GONE);
        }
    }

    public void setRightOtherImage(@DrawableRes int rightOtherImgRes) {
        // Behaves like setRightImage but for the second icon, so either icon set with a resource
        // hides the right text.
        if (rightOtherImgRes != -1) {
            rightOtherIv.setImageResource(rightOtherImgRes);
            rightOtherIv.setVisibility(VISIBLE);
            rightTextTv.setVisibility(GONE);
        } else {
            rightOtherIv.setVisibility(GONE);
        }
    }

    /**
     * Non-empty text hides both right icons; null or empty text hides only the text and doesn't
     * bring the icons back.
     */
    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            rightTextTv.setVisibility(VISIBLE);
            rightTextTv.setText(rightText);
            rightIv.setVisibility(GONE);
            rightOtherIv.setVisibility(GONE);
        } else {
            rightTextTv.setVisibility(GONE);
        }
    }

    public void setTitleText(String topBarTitle) {
        // Null or empty hides the title view instead of showing a blank one.
        if (!TextUtils.isEmpty(topBarTitle)) {
            titleTv.setText(topBarTitle);
            titleTv.setVisibility(VISIBLE);
        } else {
            titleTv.setVisibility(GONE);
        }
    }

    /**
     * Toggles only the icon's visibility, unlike setRightImage, so the right text can show
     * alongside it.
     */
    public void showRightImgView(boolean isShow) {
        rightIv.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showRightOtherImgView(boolean isShow) {
        rightOtherIv.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * The callbacks take no arguments, so the clicked view isn't passed on.
     */
    public interface OnLeftActionClickListener {
        void onClick();
    }

    public interface OnRightTextClickListener {
        void onClick();
    }

    public interface OnRightOtherImgClickListener {
        void onClick();
    }

    public interface OnRightImgClickListener {
        void onClick();
    }

    public interface OnTitleClickListener {
        void onClick();
    }
}
