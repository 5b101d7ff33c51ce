/*
 * Replaces TabLayout's built-in selection indicator with a pluggable AnimatedIndicator that
 * follows ViewPager swipes. The constructor hides the stock indicator, grabs the tab strip and
 * reads the indicator style attributes. The indicator itself is only created in the first layout
 * pass, once tabs have real positions. As a page-change listener, onPageScrolled turns each scroll
 * position and offset into from/to tab edges and a play time on the indicator. The indicator then
 * invalidates the view and onDraw paints it, while the last scroll state is kept so each later
 * layout can re-place the indicator.
 */
package com.cytavel.ui.xtablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.res.Styleable;

import com.google.android.material.tabs.TabLayout;
import com.cytavel.ui.util.DisplayUtils;
import com.cytavel.ui.xtablayout.indicator.AnimatedIndicator;
import com.cytavel.ui.xtablayout.indicator.SlidingIndicator;

import java.lang.reflect.Field;

/**
 * 类属性
 * <p>{@link Styleable#HMUITabLayout_hm_show_indicator} 是否显示指示器</p>
 * <p>{@link Styleable#HMUITabLayout_hm_indicatorColor} 指示器颜色</p>
 * <p>{@link Styleable#HMUITabLayout_hm_indicatorWidth} 指示器宽度</p>
 * <p>{@link Styleable#HMUITabLayout_hm_indicatorHeight} 指示器高度</p>
 */
public class HMUITabLayout extends TabLayout implements ViewPager.OnPageChangeListener {
			/**
			 * First child of TabLayout, cast to LinearLayout; its children are the tab views whose
			 * x and width give every indicator coordinate.
			 */
			private LinearLayout tabStrip;
			private AnimatedIndicator indicator;
			private boolean showIndicator;
			/**
			 * Tab the indicator is animating from; adjusted in onPageScrolled and settled to the
			 * scroll position whenever the offset reaches zero.
			 */
			private int currentPosition;
			// 指示器颜色
			private int indicatorColor;
			// 指示器宽度
			private int indicatorWidth = -1;
			// 指示器高度
			private int indicatorHeight;
			/**
			 * Last values passed to onPageScrolled, replayed by onLayout so the indicator is
			 * recomputed against fresh tab bounds.
			 */
			private int scrollPosition;
			private float scrollOffset;
			private int scrollPixelOffset;
			/**
			 * Pixel value for TabLayout's private minimum scrollable tab width; -1 means the
			 * attribute was absent and TabLayout's own value stays.
			 */
			private int scrollableTabMinWidth;

			public HMUITabLayout(Context context) {
						this(context, null);
			}

			public HMUITabLayout(Context context, AttributeSet attrs) {
						this(context, attrs, 0);
			}

			public HMUITabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
						super(context, attrs, defStyleAttr);
						//屏蔽系统提供的indicator
						super.setSelectedTabIndicatorHeight(0);
						// Read right after the super constructor has built the strip as child 0;
						// every getTab*X call depends on this reference.
						tabStrip = (LinearLayout) super.getChildAt(0);

						TypedArray array = context.obtainStyledAttributes(attrs, Styleable.HMUITabLayout);
						showIndicator = array.getBoolean(Styleable.HMUITabLayout_hm_show_indicator, true);
						indicatorHeight = array.getDimensionPixelOffset(Styleable.HMUITabLayout_hm_indicatorHeight, DisplayUtils.dpToPx(context, 3));
						// Defaults are 3dp tall and 20dp maximum width; the width is only handed
						// to SlidingIndicator when it is created, so later changes to the field
						// would not reach an existing indicator.
						indicatorWidth = array.getDimensionPixelOffset(Styleable.HMUITabLayout_hm_indicatorWidth, DisplayUtils.dpToPx(context, 20));
						indicatorColor = array.getColor(Styleable.HMUITabLayout_hm_indicatorColor, 0xFF0B82F1);
						scrollableTabMinWidth = array.getDimensionPixelOffset(Styleable.HMUITabLayout_hm_scrollable_tab_min_width, -1);
						array.recycle();
						// Runs after the attribute is read because it copies the stored value into
						// TabLayout.
						applyScrollableTabMinWidth();
			}

			private void applyScrollableTabMinWidth() {
						if (scrollableTabMinWidth != -1) {
									Field mScrollableTabMinWidth;
									try {
												// Writes TabLayout's private field by name via
												// reflection; if the field is missing or
												// inaccessible the stack trace is printed and
												// TabLayout keeps its default.
												mScrollableTabMinWidth = TabLayout.class.getDeclaredField("scrollableTabMinWidth");
												mScrollableTabMinWidth.setAccessible(true);
												mScrollableTabMinWidth.set(this, scrollableTabMinWidth);
									} catch (NoSuchFieldException e) {
												e.printStackTrace();
									} catch (IllegalAccessException e) {
												e.printStackTrace();
									}
						}
			}

			private void setupIndicator() {
						// The SlidingIndicator constructor reads the current tab's edges, which is
						// why creation waits for layout.
						setAnimatedIndicator(new SlidingIndicator(this, indicatorWidth));
			}

			@Override
			public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
						// The parent wires its own tab selection first; this listener is added
						// only when a ViewPager is given, so a null argument reaches just the
						// parent call.
						super.setupWithViewPager(viewPager, autoRefresh);
						// 先移除再添加，避免重复注册监听
						if (viewPager != null) {
									viewPager.removeOnPageChangeListener(this);
									viewPager.addOnPageChangeListener(this);
						}
			}

			/**
			 * 获取TAB中心的X坐标
			 *
			 * @param index TAB的下标
			 * @return X坐标, TAB不存在时为0
			 */
			public float getTabCenterX(int index) {
						// Centre is left x plus half the width with integer division, e.g. x 120
						// and width 81 give 160; an index with no child, negative or past the end,
						// yields 0.
						return this.tabStrip.getChildAt(index) != null ? (this.tabStrip.getChildAt(index).getX() +
								(this.tabStrip.getChildAt(index).getWidth() / 2)) : 0;
			}

			public float getTabLeftX(int index) {
						return this.tabStrip.getChildAt(index) != null ? (this.tabStrip.getChildAt(index).getX()) : 0;
			}

			public float getTabRightX(int index) {
						return this.tabStrip.getChildAt(index) != null ? (this.tabStrip.getChildAt(index).getX() + this.tabStrip.getChildAt(index).getWidth()) : 0;
			}

			/**
			 * 获取当前位置
			 */
			public int getCurrentPosition() {
						return currentPosition;
			}


			@Override
			protected void onDraw(Canvas canvas) {
						super.onDraw(canvas);
						if (indicator != null) {
									indicator.draw(canvas);
						}
			}

			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
						super.onLayout(changed, left, top, right, bottom);
						// Created once, on the first layout with showIndicator set; an indicator
						// installed earlier via setAnimatedIndicator skips this.
						if(indicator == null && showIndicator){
									setupIndicator();
						}
						// Re-applies the last scroll state so the indicator snaps to the current
						// tab bounds after tabs are resized or moved.
						onPageScrolled(scrollPosition, scrollOffset, scrollPixelOffset);
			}


			/**
			 * 页面改变位移处理;
			 * 功能: 页面滚动时, 指示器尺寸及位置动画
			 *
			 * @param position     当前的位置
			 * @param postOffset   偏移量
			 * @param postOffsetPx 偏移像素
			 */
			@Override
			public void onPageScrolled(int position, float postOffset, int postOffsetPx) {
						scrollPosition = position;
						scrollOffset = postOffset;
						scrollPixelOffset = postOffsetPx;
						// Moving right past the tracked tab, or jumping more than one tab to the
						// left, re-anchors currentPosition; afterwards position is either
						// currentPosition or currentPosition - 1.
						if (position > currentPosition) {
									currentPosition = position;
						} else if (position + 1 < currentPosition) {
									currentPosition = position;
						}

						// Here position is currentPosition - 1, a swipe back toward the left tab,
						// so play time shrinks as the offset grows: current 2, position 1, offset
						// 0.25 and 500 ms give 375 ms, 75% of the way to tab 1.
						if (position != currentPosition) {
									int fromLeft = (int) getTabLeftX(currentPosition);
									int fromCenter = (int) getTabCenterX(currentPosition);
									int fromRight = (int) getTabRightX(currentPosition);

									int toLeft = (int) getTabLeftX(position);
									int toRight = (int) getTabRightX(position);
									int toCenter = (int) getTabCenterX(position);
									if (indicator != null) {
												indicator.setPositions(fromLeft, toLeft, fromCenter, toCenter, fromRight, toRight);
												indicator.setPlayTime((long) ((1.0f - postOffset) * (int) (indicator.getDuration())));
									}
						} else {
									// Here position equals currentPosition, a swipe toward the
									// next tab, so play time is the offset share of the duration,
									// e.g. offset 0.4 of 500 ms gives 200 ms.
									int fromLeft = (int) getTabLeftX(currentPosition);
									int fromCenter = (int) getTabCenterX(currentPosition);
									int fromRight = (int) getTabRightX(currentPosition);

									//如果新的选中Tab已经Add
									if (tabStrip.getChildAt(position + 1) != null) {
												int toLeft = (int) getTabLeftX(position + 1);
												int toRight = (int) getTabRightX(position + 1);
												int toCenter = (int) getTabCenterX(position + 1);
												if (indicator != null) {
															indicator.setPositions(fromLeft, toLeft, fromCenter, toCenter, fromRight, toRight);
															indicator.setPlayTime((long) (postOffset * (int) (indicator.getDuration())));
												}
									} else {
												// On the last tab there is no next child, so from
												// and to are the same tab and the indicator stays
												// put.
												int toLeft = (int) getTabLeftX(position);
												int toRight = (int) getTabRightX(position);
												int toCenter = (int) getTabCenterX(position);
												if (indicator != null) {
															indicator.setPositions(fromLeft, toLeft, fromCenter, toCenter, fromRight, toRight);
															indicator.setPlayTime((long) (postOffset * (int) (indicator.getDuration())));
												}
									}
						}

						// A zero offset means the page has settled, so the tracked tab becomes
						// position for the next swipe.
						if (postOffset == 0f) {
									currentPosition = position;
						}
			}

			/**
			 * The indicator is driven solely by onPageScrolled, so both interface callbacks stay
			 * empty.
			 */
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			/**
			 * Receives the stored color and height but not the width; the argument must be
			 * non-null since it is dereferenced.
			 */
			public void setAnimatedIndicator(AnimatedIndicator indicator) {
						this.indicator = indicator;
						indicator.setColor(indicatorColor);
						indicator.setHeight(indicatorHeight);
						invalidate();
			}

			/**
			 * 修改指示器颜色
			 *
			 * @param color ARGB值
			 */
			@Override
			public void setSelectedTabIndicatorColor(@ColorInt int color) {
						// Stored so an indicator created later in onLayout also gets it; the
						// built-in indicator is not recolored through super.
						this.indicatorColor = color;
						if (indicator != null) {
									indicator.setColor(color);
									invalidate();
						}
			}

			@Override
			public void setSelectedTabIndicatorHeight(int height) {
						// Not forwarded to super, which keeps the built-in indicator at zero
						// height.
						this.indicatorHeight = height;
						if (indicator != null) {
									indicator.setHeight(height);
									invalidate();
						}
			}

			@Override
			public void setupWithViewPager(@Nullable ViewPager viewPager) {
						// Passes autoRefresh true and routes through the override above so the
						// page listener is registered.
						this.setupWithViewPager(viewPager, true);
			}
}
