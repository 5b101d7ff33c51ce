/*
 * Surface view that opens the default camera once its surface exists, picks preview and picture
 * sizes, and starts the preview; destroying the surface releases the camera. The preview takes the
 * tallest supported size whose height covers the window width. The picture size does the same or
 * switches to one with the preview's ratio. Touches go to an optional focus listener along with
 * the current camera.
 */
package com.cytavel.library.camera.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import env.log.LoggerRegistry;

import java.io.IOException;
import java.util.SortedSet;

public class CameraPreview
        extends SurfaceView
        implements SurfaceHolder.Callback {

    static final String TAG = "CameraPreview";
    /**
     * Null until the surface is created, and null again after it is destroyed.
     */
    private Camera mCamera;


    private final SizeMap mPreviewSizes = new SizeMap();
    private final SizeMap mPictureSizes = new SizeMap();

    private OnFocusListener mOnFocusListener;

    /**
     * Set once a picture size with the preview's exact ratio is found; it ends the picture-size
     * loop.
     */
    private boolean fitPreviewAndPicture = false;

    private Context context;
    private  AspectRatio mAspectRatio;
    private int mDisplayOrientation;

    public CameraPreview(Context context) {
        super(context);
        initPreview(context);
    }

    private void initPreview(Context context) {
        this.context = context;
        getHolder().addCallback(this);
        // The context must be an Activity, or this cast throws; the value is read once here and
        // not updated on later rotation.
        mDisplayOrientation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();
        mAspectRatio = AspectRatio.of(16,9);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreview(context);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPreview(context);
    }

    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public boolean onCapturedPointerEvent(MotionEvent event) {
        LoggerRegistry.info(TAG, "onCapturedPointerEvent");
        return super.onCapturedPointerEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is offered for focusing before normal touch handling.
        doFocus(event);
        return super.onTouchEvent(event);
    }

    public void setOnFocusListener(OnFocusListener listener) {
        this.mOnFocusListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LoggerRegistry.info(TAG, ",surfaceCreated...");
        try {
            initCamera();
            Activity activity = (Activity) context;
            mAspectRatio  = getDeviceAspectRatio(activity);
            Camera.Parameters parameters = mCamera.getParameters();
            // Preview and JPEG rotation are fixed at 90 degrees, regardless of the stored display
            // rotation.
            mCamera.setDisplayOrientation(90);

            // Clearing here keeps sizes from an earlier surface creation out of the ratio groups.
            mPreviewSizes.clear();
            mPictureSizes.clear();
            fitPreviewAndPicture = false;
            // 1280x720 is the fallback for both sizes when no supported size qualifies.
            Size previewSize = new Size(1280,720);
            Size pictureSize = new Size(1280,720);
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                Log.i(TAG, "mPreviewSizes,size.width = "+size.width +":size.height = "+size.height);
                mPreviewSizes.add(new Size(size.width, size.height));
                // Keeps the tallest size whose height is at least the window width. With a
                // 1080-wide window, 1920x1080 replaces the 720-high default, while 1280x960 is
                // skipped.
                if(activity.getWindow().getDecorView().getWidth()<=size.height){
                    if(previewSize.getHeight()<size.height){
                        previewSize = new Size(size.width, size.height);
                    }
                }
            }

            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                Log.i(TAG, "mPictureSizes,size.width = "+size.width +":size.height = "+size.height);
                mPictureSizes.add(new Size(size.width, size.height));
                // The check sits after add, so after a match one more size is recorded and the
                // rest of the list is not grouped.
                if(fitPreviewAndPicture){
                    break;
                }
                // Sizes tall enough for the window take priority, again keeping the greatest
                // height; only shorter sizes reach the ratio check.
                if(activity.getWindow().getDecorView().getWidth()<=size.height) {
                    if(pictureSize.getHeight()<size.height){
                        pictureSize = new Size(size.width, size.height);
                    }
                }else if(previewSize.getWidth()*pictureSize.getHeight() != previewSize.getHeight()*pictureSize.getWidth()){
                    Log.i(TAG, "mPictureSizes,!= :pictureSize.getWidth() = "+pictureSize.getWidth() +":pictureSize.getHeight() = "+pictureSize.getHeight());
                    if(previewSize.getWidth()*size.height == previewSize.getHeight()*size.width){
                        fitPreviewAndPicture = true;
                        Log.i(TAG, "better,mPictureSizes,== :size.width = "+size.width +":size.height = "+size.height);
                        pictureSize = new Size(size.width, size.height);
                    }
                }
            }

            chooseOptimalSize(mPreviewSizes.sizes(mAspectRatio));
            SortedSet<Size> sizes1 = mPictureSizes.sizes(mAspectRatio);
            if (sizes1 != null) {
                sizes1.size();
            }
            Log.d(TAG, "confirm,previewSize.getWidth() = " + previewSize.getWidth() + ",previewSize.getHeight() = " + previewSize.getHeight());
            Log.d(TAG, "confirm,pictureSize.getWidth() = " + pictureSize.getWidth() + ",pictureSize.getHeight() = " + pictureSize.getHeight());
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());

            parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setRotation(90);
            // Parameters must be applied before the surface is attached and the preview starts.
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();

        } catch (IOException e) {
            LoggerRegistry.error(TAG, "相机预览错误: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LoggerRegistry.info(TAG, ",surfaceChanged...000");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LoggerRegistry.info(TAG, ",surfaceDestroyed...");
        // Releasing here frees the camera each time the surface goes away; the next surfaceCreated
        // reopens it.
        releaseCamera();
    }

    private void doFocus(MotionEvent event) {
        if (mOnFocusListener != null) {
            // The camera passed on is null if the surface does not exist yet.
            mOnFocusListener.onFocus(mCamera, event);
        }
    }

    private void initCamera() {
        if (mCamera == null) {
            mCamera = Camera.open();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Returns the smallest size by area that covers the surface in both dimensions, swapping width
     * and height when the display is landscape. With none large enough it returns the largest, and
     * it returns null for a null or empty set.
     */
    private Size chooseOptimalSize(final SortedSet<Size> sizes) {
        if (sizes == null||sizes.size() == 0){
            return  null;
        }
        int desiredWidth;
        int desiredHeight;
        final int surfaceWidth = getWidth();
        final int surfaceHeight = getHeight();
        if (isLandscape(mDisplayOrientation)) {
            desiredWidth = surfaceHeight;
            desiredHeight = surfaceWidth;
        } else {
            desiredWidth = surfaceWidth;
            desiredHeight = surfaceHeight;
        }
        for (Size size : sizes) { // Iterate from small to large
            if (desiredWidth <= size.getWidth() && desiredHeight <= size.getHeight()) {
                return size;
            }
        }
        return sizes.last();
    }
    private boolean isLandscape(int orientationDegrees) {
        return (orientationDegrees == 90 ||
                orientationDegrees == 270);
    }

    private AspectRatio getDeviceAspectRatio(Activity activity) {
        int width = activity.getWindow().getDecorView().getWidth();
        int height = activity.getWindow().getDecorView().getHeight();
        Log.i(TAG,"getDeviceAspectRatio,width = "+width + ":height = "+height);
        // Height goes first, so a portrait window such as 1080x2340 yields a 2340:1080 ratio, in
        // the same width-first order as camera sizes.
        return AspectRatio.of(height, width);
    }
}
