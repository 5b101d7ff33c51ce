// Stand-in for BannerViewPager (zhpan), with the short member names HomeFragment calls: a banner on an androidx
// ViewPager whose pages come from the caller's holder (com.zhpan.bannerview.h.a / h.b_2), with looping, auto play
// and a dot indicator. What each short name sets is this stand-in's reading of the calls (see each member).
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.enums.IndicatorSlideMode;
import com.zhpan.bannerview.h.a;
import com.zhpan.bannerview.h.b_2;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends b_2<T>> extends FrameLayout {

    /** Pages of a looping banner: the real pages repeated this many times, starting in the middle. */
    private static final int LOOP_ROUNDS = 500;

    private final ViewPager viewPager;
    private final Indicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private a<VH> holderCreator;
    private boolean canLoop;
    private boolean autoPlay;
    private int intervalMs = 3000;
    private boolean looping;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int size = data.size();
            if (size > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(!canLoop && next >= size ? 0 : next, true);
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.select(data.isEmpty() ? 0 : position % data.size());
            }
        });
    }

    /** Whether the pages wrap around (last, then first again). */
    public BannerViewPager<T, VH> a(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** Whether the pages turn by themselves. */
    public BannerViewPager<T, VH> b(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Seconds between two automatic page turns. */
    public BannerViewPager<T, VH> c(int intervalSeconds) {
        this.intervalMs = intervalSeconds * 1000;
        return this;
    }

    /** Distance of the indicator from the bottom edge, in px. */
    public BannerViewPager<T, VH> b(int bottomMarginPx) {
        ((LayoutParams) indicator.getLayoutParams()).bottomMargin = bottomMarginPx;
        indicator.requestLayout();
        return this;
    }

    /** Colours of the indicator's dots: the other pages' and the current page's. */
    public BannerViewPager<T, VH> a(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    /**
     * The slide mode is ignored in this stub; the library applies it to how the indicator's dot
     * moves between pages.
     */
    public BannerViewPager<T, VH> a(IndicatorSlideMode mode) {
        return this;
    }

    /** Radii of the indicator's dots in dp: the other pages' and the current page's. */
    public BannerViewPager<T, VH> b(int normalRadiusDp, int checkedRadiusDp) {
        float density = getResources().getDisplayMetrics().density;
        indicator.normalRadius = normalRadiusDp * density;
        indicator.checkedRadius = checkedRadiusDp * density;
        indicator.requestLayout();
        return this;
    }

    /** Where each page's holder comes from. */
    public BannerViewPager<T, VH> a(a<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    /** Shows these pages (the holder creator must be set) and starts turning them if auto play is on. */
    public BannerViewPager<T, VH> a(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        indicator.setCount(data.size());
        viewPager.setAdapter(new Pages());
        int start = loops() ? LOOP_ROUNDS / 2 * data.size() : 0;
        viewPager.setCurrentItem(start, false);
        indicator.select(0);
        c();
        b();
        return this;
    }

    /** Starts turning the pages (when auto play is on). */
    public void b() {
        handler.removeCallbacks(nextPage);
        looping = autoPlay && data.size() > 1;
        if (looping) {
            handler.postDelayed(nextPage, intervalMs);
        }
    }

    /** Stops turning the pages. */
    public void c() {
        looping = false;
        handler.removeCallbacks(nextPage);
    }

    private boolean loops() {
        return canLoop && data.size() > 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the automatic turning until it is lifted
        if (looping) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(nextPage);
                handler.postDelayed(nextPage, intervalMs);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return loops() ? data.size() * LOOP_ROUNDS : data.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int real = position % data.size();
            VH holder = holderCreator.t();
            View page = holder.a(container, getContext(), 0);
            holder.a(getContext(), data.get(real), real, data.size());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /** A row of dots, one per real page, the current one drawn in the checked colour and radius. */
    private static final class Indicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;
        float normalRadius;
        float checkedRadius;
        private int count;
        private int current;

        Indicator(Context context) {
            super(context);
            normalRadius = checkedRadius = 3 * context.getResources().getDisplayMetrics().density;
        }

        void setCount(int count) {
            this.count = count;
            setVisibility(count > 1 ? VISIBLE : GONE);
            requestLayout();
        }

        void select(int position) {
            current = position;
            invalidate();
        }

        private float slot() {
            return 2 * Math.max(normalRadius, checkedRadius) + normalRadius * 2;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            float max = Math.max(normalRadius, checkedRadius);
            setMeasuredDimension((int) Math.ceil(count * slot()), (int) Math.ceil(2 * max));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float slot = slot();
            float cy = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                boolean checked = i == current;
                paint.setColor(checked ? checkedColor : normalColor);
                canvas.drawCircle(slot * i + slot / 2, cy, checked ? checkedRadius : normalRadius, paint);
            }
        }
    }
}
