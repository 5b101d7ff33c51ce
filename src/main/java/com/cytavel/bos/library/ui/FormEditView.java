/*
 * Compound form row built from a fixed layout: a left label, a middle area that is either an edit
 * field or a read-only text, optional top and bottom tips with a top divider, a hot marker, a unit
 * text, an arrow icon and a bottom line. init reads the XML attributes once to set texts and
 * visibility, and the public setters change the same views afterwards. Labels with an icon get two
 * placeholder characters appended. The first becomes a transparent, resized gap, and the second is
 * replaced by a CenteredImageSpan scaled to three quarters of the label's line height.
 */
package com.cytavel.bos.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * <p>
 * 一个“标签-值-输入框“的组合控件。
 */

public class FormEditView extends FrameLayout {


    //左边label
    private TextView leftLabel;
    /**
     * Shown when keyHot is set; otherwise INVISIBLE, so it still takes up space.
     */
    private TextView hotText;
    //中间输入区域
    private EditText middleEdit;
    /**
     * Read-only alternative to middleEdit; formType decides which one is visible, while
     * setMiddleText and setMiddleHint always write to both.
     */
    private TextView middleText;
    private TextView topTips;
    private TextView unitText;
    //下面相关提示
    private TextView bottomTips;
    /**
     * Visible only for formType 1, and hidden when init finds a unit in the XML attributes.
     */
    private ImageView enterIcon;
    /**
     * Divider that is shown and hidden together with topTips.
     */
    private View top_line;
    private View line;

    /**
     * Both constructors go through init; with null attrs, every styled attribute takes its
     * default.
     */
    public FormEditView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public FormEditView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    /**
     * Must run after inflation, since every lookup searches this view's children.
     */
    private void initViews() {
        leftLabel = findViewById(ViewIds.tv_left);
        middleEdit = findViewById(ViewIds.et_input);
        middleText = findViewById(ViewIds.tv_input);
        enterIcon = findViewById(ViewIds.iv_enter);
        line = findViewById(ViewIds.line);
        top_line = findViewById(ViewIds.line_top);
        topTips = findViewById(ViewIds.tv_top_tips);
        bottomTips = findViewById(ViewIds.tv_bottom_tips);
        hotText = findViewById(ViewIds.tv_hot);
        unitText = findViewById(ViewIds.tv_unit);
    }

    //自定义属性的获取
    private void init(Context context, AttributeSet attrs) {
        // Inflation comes first so that initViews can find the children and the label's line
        // height is available for icon sizing below.
        inflate(context, LayoutIds.bos_ui_form_edit_view, this);
        initViews();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.FormEditView);
        String leftStr = typedArray.getString(StyleableIds.FormEditView_leftText);
        String middleHint = typedArray.getString(StyleableIds.FormEditView_middleHint);
        String middleText = typedArray.getString(StyleableIds.FormEditView_middleText);
        String topTipsStr = typedArray.getString(StyleableIds.FormEditView_topTips);
        String bottomTipsStr = typedArray.getString(StyleableIds.FormEditView_bottomTips);
        String rightUnit = typedArray.getString(StyleableIds.FormEditView_rightUnit);
        boolean showLine = typedArray.getBoolean(StyleableIds.FormEditView_showLine, false);
        boolean keyHot = typedArray.getBoolean(StyleableIds.FormEditView_keyHot, false);
        int formType = typedArray.getInt(StyleableIds.FormEditView_formType, 0);
        boolean isTips = typedArray.getBoolean(StyleableIds.FormEditView_showTips, false);
        // Every attribute is read before the array is recycled; the array must not be used after
        // this point.
        typedArray.recycle();
        // 0: 输入框; 其他: 文本
        if (formType == 0) {
            middleEdit.setVisibility(VISIBLE);
            this.middleText.setVisibility(GONE);
        } else {
            middleEdit.setVisibility(GONE);
            this.middleText.setVisibility(VISIBLE);
        }
        // 设置右边显示图片
        if (formType == 1) {
            enterIcon.setVisibility(VISIBLE);
        } else {
            enterIcon.setVisibility(GONE);
        }
        // Without this, the concatenation below would turn a missing label into the text "nullai".
        if (leftStr == null) {
            leftStr = "";
        }

        SpannableString spannableString = null;
        // If the tip drawable cannot be loaded, spannableString stays null and the label is left
        // with no text.
        if (isTips) {
            Drawable leftIcon = ContextCompat.getDrawable(context, DrawableIds.bos_ui_what_tip);
            if (leftIcon != null) {
                // For example, "Name" becomes "Nameai": the 'a' at index 4 becomes the transparent
                // 5 dp gap, and the 'i' at index 5 is replaced by the icon.
                String addStr = leftStr + "ai";
                spannableString = new SpannableString(addStr);
                //小图标大小 = 当前文字行高的 * 0.75倍
                int size = leftLabel.getLineHeight() * 3 / 4;
                //leftIcon 宽度=size; 高度按原图比例缩放
                leftIcon.setBounds(0, 0, size, leftIcon.getIntrinsicHeight() * size / leftIcon.getIntrinsicWidth());
                //设置倒数第二个字符的颜色和大小
                applySpans(spannableString, 5);
                ImageSpan imageSpan = new CenteredImageSpan(leftIcon, DynamicDrawableSpan.ALIGN_BOTTOM);
                //加载图片
                spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            spannableString = new SpannableString(leftStr);
        }
        leftLabel.setText(spannableString);
        if (keyHot) {
            hotText.setVisibility(VISIBLE);
        } else {
            hotText.setVisibility(INVISIBLE);
        }
        // Hint and text go to both middle views, so switching formType later keeps them.
        if (!TextUtils.isEmpty(middleHint)) {
            this.middleEdit.setHint(middleHint);
            this.middleText.setHint(middleHint);
        }
        if (!TextUtils.isEmpty(middleText)) {
            this.middleEdit.setText(middleText);
            this.middleText.setText(middleText);
        }
        // top Tips
        if (!TextUtils.isEmpty(topTipsStr)) {
            top_line.setVisibility(VISIBLE);
            topTips.setVisibility(VISIBLE);
            topTips.setText(topTipsStr);
        } else {
            topTips.setVisibility(GONE);
            top_line.setVisibility(GONE);
        }
        // bottom Tips
        if (!TextUtils.isEmpty(bottomTipsStr)) {
            bottomTips.setVisibility(VISIBLE);
            bottomTips.setText(bottomTipsStr);
        } else {
            bottomTips.setVisibility(GONE);
        }
        if (showLine) {
            line.setVisibility(VISIBLE);
        } else {
            line.setVisibility(GONE);
        }
        // This runs after the formType checks, so a unit from XML hides the arrow icon even for
        // formType 1.
        if (!TextUtils.isEmpty(rightUnit)) {
            enterIcon.setVisibility(GONE);
            unitText.setVisibility(VISIBLE);
            unitText.setText(rightUnit);
        }
    }


    //倒数第二个字符设为透明并设置字号
    private void applySpans(SpannableString spanStr, int size) {
        // Both spans cover only index length-2, the first of the two appended characters, so
        // spanStr needs at least two characters. size is in dp because the AbsoluteSizeSpan is
        // created with dip set to true.
        spanStr.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), spanStr.length() - 2, spanStr.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(size, true), spanStr.length() - 2, spanStr.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Uses a 5 dp gap, the same as the XML tips path in init.
     */
    public void setLeftTextWithIcon(CharSequence label, Drawable leftIcon) {
        setLeftTextWithIconSize(label, leftIcon, 5);
    }

    /**
     * padding is the dp font size of the transparent gap character, not a pixel margin; a null
     * icon shows the label as given, without placeholders.
     */
    public void setLeftTextWithIconSize(CharSequence label, Drawable leftIcon, int padding) {
        SpannableString spannableString = null;
        if (leftIcon != null) {
            String addStr = label + "ai";
            spannableString = new SpannableString(addStr);
            //小图标大小 = 当前文字行高的 * 0.75倍
            int size = leftLabel.getLineHeight() * 3 / 4;
            // For example, a line height of 40 gives size 30, so a 24x48 icon gets bounds 30 wide
            // and 48 * 30 / 24 = 60 tall.
            leftIcon.setBounds(0, 0, size, leftIcon.getIntrinsicHeight() * size / leftIcon.getIntrinsicWidth());
            applySpans(spannableString, padding);
            CenteredImageSpan imageSpan = new CenteredImageSpan(leftIcon, DynamicDrawableSpan.ALIGN_BOTTOM);
            spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannableString = new SpannableString(label);
        }
        leftLabel.setText(spannableString);
    }

    /**
     * 获取中间区域输入的文本字符串
     *
     * @return EditText中的内容以string类型返回
     */
    public String getMiddleEditString() {
        return middleEdit.getText().toString();
    }

    /**
     * 获取中间区域的输入框
     *
     * @return 中间区域的EditText
     */
    public EditText getMiddleEditView() {
        return middleEdit;
    }

    /**
     * 获取中间区域显示的文本字符串
     *
     * @return TextView中的内容以string类型返回
     */
    public String getMiddleTextString() {
        return middleText.getText().toString();
    }

    /**
     * 获取中间区域的文本控件
     *
     * @return 中间区域的TextView
     */
    public TextView getMiddleTextView() {
        return middleText;
    }

    /**
     * 底部提示
     *
     * @param tips 提示语
     */
    public void setBottomTips(CharSequence tips) {
        // Null or empty tips leave the current text and visibility unchanged, so this method
        // cannot hide bottomTips.
        if (!TextUtils.isEmpty(tips)) {
            bottomTips.setVisibility(VISIBLE);
            bottomTips.setText(tips);
        }
    }

    /**
     * Unlike init, this does not check the unit, so formType 1 shows the arrow icon even while a
     * unit text is visible.
     */
    public void setFormType(int formType) {
        if (formType == 0) {
            middleEdit.setVisibility(VISIBLE);
            middleText.setVisibility(GONE);
        } else {
            middleEdit.setVisibility(GONE);
            middleText.setVisibility(VISIBLE);
        }
        // 设置右边显示图片
        if (formType == 1) {
            enterIcon.setVisibility(VISIBLE);
        } else {
            enterIcon.setVisibility(GONE);
        }
    }

    /**
     * A null icon makes setLeftTextWithIconSize show the plain label.
     */
    public void setLeftText(CharSequence label) {
        setLeftTextWithIcon(label, null);
    }

    /**
     * 设置带提示图标的label
     *
     * @param label 标签
     */
    public void setLeftTextWithTips(CharSequence label) {
        // If the drawable cannot be loaded, the label is shown without an icon.
        setLeftTextWithIcon(label, ContextCompat.getDrawable(getContext(), DrawableIds.bos_ui_what_tip));
    }

    public void setMiddleHint(CharSequence hint) {
        this.middleEdit.setHint(hint);
        this.middleText.setHint(hint);
    }

    /**
     * 设置中间区域的值
     *
     * @param middleValue 值
     */
    public void setMiddleText(CharSequence middleValue) {
        this.middleEdit.setText(middleValue);
        this.middleText.setText(middleValue);
    }

    public void setMiddleTextSingleLine(boolean single) {
        this.middleText.setSingleLine(single);
    }

    /**
     * The read-only text and the arrow share one listener; middleEdit gets no listener.
     */
    public void setOnEnterClickListener(View.OnClickListener listener) {
        middleText.setOnClickListener(listener);
        enterIcon.setOnClickListener(listener);
    }

    public void setOnFormTipClickListener(OnClickListener listener) {
        leftLabel.setOnClickListener(listener);
    }

    /**
     * Unlike the XML path in init, this leaves the arrow icon's visibility unchanged.
     */
    public void setRightUnit(CharSequence label) {
        unitText.setVisibility(VISIBLE);
        unitText.setText(label);
    }

    /**
     * 设置顶部提示
     *
     * @param tips 提示语
     */
    public void setTopTips(CharSequence tips) {
        // Null or empty tips leave topTips and the top divider as they are, so this method cannot
        // hide them.
        if (!TextUtils.isEmpty(tips)) {
            top_line.setVisibility(VISIBLE);
            topTips.setVisibility(VISIBLE);
            topTips.setText(tips);
        }
    }
}
