/*
 * Base for a map point marker that keeps one AMap Marker plus three interchangeable icons for
 * state 1 (normal), 2 (selected) and 3 (clicked). A caller sets the map with attachMap and the
 * icons, positions and data with setters, then calls draw or show. The first draw builds the
 * Marker from the subclass's createMarkerOptions and schedules a delayed fade, drop and scale
 * entry animation. Each draw then reapplies the icon for the current state. isExpired, which
 * remove and onDetach reach, deletes the Marker and cancels any pending entry, so a later draw
 * creates it again.
 */
package map.cover.marker;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.cytavel.mapbundle.cover.data.PositionData;

import map.animation.interpolator.ElasticOutInterpolator;
import map.animation.interpolator.ElasticReverseInterpolator;
import map.animation.interpolator.PulseInInterpolator;

/**
 * 点标记
 */
public abstract class MarkerCover implements MarkerOverlay {
    /**
     * 标记
     */
    protected String tagName = "Marker";
    /**
     * 地图
     */
    protected AMap map;
    /**
     * 标签名
     */
    protected String label;
    /**
     * marker对象
     */
    protected Marker marker;
    /**
     * 数据
     */
    protected Object data;
    /**
     * Current icon state: 1 normal, 2 selected, 3 clicked. draw reapplies it, so a state set
     * before the marker exists takes effect on the first draw.
     */
    protected int state = 1;
    /**
     * Each icon may be a String file path, an Integer drawable resource or a View. A null icon, or
     * one of any other type, leaves the marker's icon unchanged.
     */
    private Object normalIcon;
    private Object selectedIcon;
    private Object clickedIcon;
    /**
     * Carries the delayed entry animation posted by scheduleEntry. isExpired clears it so a
     * removed marker does not animate.
     */
    private Handler handler = new Handler();
    /**
     * 位置
     */
    protected PositionData[] positions;

    /**
     * 获取初始位置经纬度
     *
     * @return
     */
    public LatLng latLng() {
        if (positions == null) {
            return null;
        }
        // Only the first position is used, as the initial location. playEntryAnimation skips the
        // animation when this returns null.
        return new LatLng(positions[0].lat, positions[0].lng);
    }

    /**
     * 获取自定义数据
     *
     * @return
     */
    public Object getPayload() {
        return data;
    }

    /**
     * 获取label字段
     *
     * @return
     */
    public String getTitle() {
        return label;
    }


    public void refreshMarker() {

    }

    /**
     * 设置为普通状态
     */
    public void showNormal() {
        // Decodes the icon by its runtime type. applyIcon does nothing while no Marker exists, but
        // state is still recorded as 1.
        Object icon = normalIcon;
        if (icon instanceof String) {
            String path = (String) icon;
            applyIcon(BitmapDescriptorFactory.fromPath(path));
        } else if (icon instanceof Integer) {
            int resource = (int) icon;
            applyIcon(BitmapDescriptorFactory.fromResource(resource));
        } else if (icon instanceof View) {
            View view = (View) icon;
            // The View is removed from any ViewGroup parent before
            // BitmapDescriptorFactory.fromView turns it into a bitmap.
            detachFromParent(view);
            applyIcon(BitmapDescriptorFactory.fromView(view));
        }
        state = 1;
    }

    /**
     * 设置为点击后状态
     */
    public void showClickedIcon() {
        Object icon = clickedIcon;
        if (icon instanceof String) {
            String path = (String) icon;
            applyIcon(BitmapDescriptorFactory.fromPath(path));
        } else if (icon instanceof Integer) {
            int resource = (int) icon;
            applyIcon(BitmapDescriptorFactory.fromResource(resource));
        } else if (icon instanceof View) {
            View view = (View) icon;
            detachFromParent(view);
            applyIcon(BitmapDescriptorFactory.fromView(view));
        }
        // Mirrors showNormal but uses the clicked icon and records state 3.
        state = 3;
    }

    /**
     * 移除父view
     *
     * @param view
     * @return
     */
    private View detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected abstract MarkerOptions createMarkerOptions();

    /**
     * Requires attachMap first, otherwise it throws. The Marker and its entry animation are
     * created only on the first call, or the first after isExpired. Every call ends by reapplying
     * the state's icon.
     */
    public void draw() {
        if (marker == null) {
            if (map == null) {
                throw new RuntimeException("call draw before you need to call init");
            }

            MarkerOptions options = createMarkerOptions();
            marker = map.addMarker(options);
            scheduleEntry();
        }

        //已展示，则更新图标
        setState(state);
    }

    @Override
    public boolean isExpired() {
        // Returns true only when a Marker was actually removed, so a second call returns false.
        // Removing pending handler callbacks stops a queued entry animation from running after
        // removal.
        if (marker != null) {
            marker.hideInfoWindow();
            marker.remove();
            marker = null;
            handler.removeCallbacksAndMessages(null);
            return true;
        }

        return false;
    }

    @Override
    public String getTag() {
        return tagName;
    }

    public void setTag(String tag) {
        this.tagName = tag;
    }

    /**
     * Draws the marker if needed and applies the icon of its state.
     */
    public void show() {
        draw();
    }

    /**
     * Raises the marker above the others before it becomes the current one.
     */
    public void prepare() {
        bringToTop();
    }

    /**
     * Takes the cover off the map through onDetach.
     */
    public void remove() {
        onDetach();
    }

    /**
     * Removes the marker from the map; covers that stay on the map override it.
     */
    public void onDetach() {
        isExpired();
    }

    /**
     * Only closes the info window; the marker itself stays visible on the map.
     */
    public void hide() {
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    public void showInfo() {
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    /**
     * 切换图标状态：1普通，2选中，3点击后
     */
    public void setState(int state) {
        // Stores the state before choosing the icon. A value other than 1, 2 or 3 is still stored
        // but applies no icon, and the next draw reapplies that same value.
        this.state = state;
        Object icon = null;
        if (state == 1) {
            showNormal();
        } else if (state == 2) {
            // The selected icon has no separate show method, so it is decoded inline with the same
            // String, Integer and View rules.
            icon = selectedIcon;
            if (icon instanceof String) {
                String path = (String) icon;
                applyIcon(BitmapDescriptorFactory.fromPath(path));
            } else if (icon instanceof Integer) {
                int resource = (int) icon;
                applyIcon(BitmapDescriptorFactory.fromResource(resource));
            } else if (icon instanceof View) {
                View view = (View) icon;
                detachFromParent(view);
                applyIcon(BitmapDescriptorFactory.fromView(view));
            }
        } else if (state == 3) {
            showClickedIcon();
        }
    }

    public void attachMap(AMap map) {
        this.map = map;
    }

    /**
     * A no-op while the Marker has not been drawn, or after it has expired.
     */
    public void applyIcon(BitmapDescriptor bitmapDescriptor) {
        if (marker != null) {
            marker.setIcon(bitmapDescriptor);
        }
    }

    /**
     * 设置自定义数据
     *
     * @param data 数据
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 设置各状态的图标，图片资源:String,R.mipmap.ico,View
     *
     * @param normal    普通状态图标
     * @param selected  选中状态图标
     * @param clickIcon 点击后状态图标
     */
    public void setIcons(Object normal, Object selected, Object clickIcon) {
        this.normalIcon = normal;
        this.selectedIcon = selected;
        this.clickedIcon = clickIcon;
    }

    public void setTitle(String label) {
        this.label = label;
    }

    public void setPositions(PositionData[] positions) {
        this.positions = positions;
    }

    /**
     * 置于顶部
     */
    public void bringToTop() {
        if (marker != null) {
            marker.setToTop();
        }
    }

    /**
     * 出现的动画
     */
    protected void scheduleEntry() {
        //先隐藏marker
        marker.setAlpha(0);

        //过一段时间后，开始动画效果
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the marker field when the 500 ms delay ends; isExpired also drops this
                // pending entry.
                playEntryAnimation(marker);
            }
        }, 500);
    }

    /**
     * Marker的入场动画
     */
    private void playEntryAnimation(Marker marker) {
        // The runnable passes the marker field as it is when the delay ends, so a marker removed
        // in the meantime arrives here as null.
        if (marker == null) {
            return;
        }
        if (latLng() == null) {
            return;
        }

        //设置动画内容
        AnimationSet animationSet = new AnimationSet(false);

        //透明度变化
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        // PulseInInterpolator reaches full opacity after 20% of the 300 ms, which is 60 ms.
        alphaAnimation.setInterpolator(new PulseInInterpolator());
        animationSet.addAnimation(alphaAnimation);

        //平移变化
        TranslateAnimation translateAnimation;
        Projection projection = map.getProjection();
        Point markerPoint = projection.toScreenLocation(marker.getPosition());
        // The drop starts 50 screen pixels above the marker. A marker at (200, 300) starts from
        // (200, 250), which is converted back to a LatLng with the current projection.
        Point startPoint = new Point(markerPoint.x, markerPoint.y - 50);
        LatLng startMarkerLatLng = projection.fromScreenLocation(startPoint);
        translateAnimation = new TranslateAnimation(startMarkerLatLng);
        // ElasticReverseInterpolator goes from 1 to 0 with a bounce in the first 150 ms and is 0
        // for the rest of the 300 ms.
        translateAnimation.setInterpolator(new ElasticReverseInterpolator());
        translateAnimation.setDuration(300);
        animationSet.addAnimation(translateAnimation);

        //缩放变化
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1f, 1.3f, 1f);
        scaleAnimation.setDuration(1500);
        // The marker shrinks from 1.3x to 1x over 1.5 s, with an elastic wobble around 1x from the
        // 0.3 period.
        scaleAnimation.setInterpolator(new ElasticOutInterpolator(0.3f));
        animationSet.addAnimation(scaleAnimation);

        marker.setAnimation(animationSet);
        marker.startAnimation();
    }
}
