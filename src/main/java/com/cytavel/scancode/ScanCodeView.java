/*
 * A camera scanning view. It inflates its layout, opens the shared CameraManager once the preview
 * surface exists, and creates a ScanHandler that drives decoding. Decoded results come back
 * through handleDecode, which beeps, vibrates and then reports a result code and text to the
 * ScanCodeListener. startScanning must be called to begin, and stopScanning quits the handler and
 * releases the camera. A light sensor can switch the torch on in the dark, and focus gains and
 * restartScan schedule a delayed preview restart through the handler.
 */
package com.cytavel.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.cytavel.scancode.camera.CameraManager;
import com.cytavel.scancode.decoding.ScanHandler;
import com.cytavel.scancode.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫一扫 View
 */
public class ScanCodeView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * 震动持续时间
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * 光线阈值
     */
    private int lightThreshold = 10;

    /**
     * 是否开灯
     */
    private boolean lightOn = false;

    /**
     * ScanCodeView拥有的 ViewfinderView View
     */
    private ViewfinderView viewfinderView;

    /**
     * 扫描处理器
     */
    private ScanHandler handler;


    /**
     * 扫描格式
     */
    private Vector<BarcodeFormat> decodeFormats;

    /**
     * Passed with decodeFormats to each new ScanHandler; startScanning resets both to null.
     */
    private String characterSet;

    /**
     * True between surfaceCreated and surfaceDestroyed; tells startScanning whether it can open
     * the camera at once or must wait for the surface callback.
     */
    private boolean hasSurface;

    /**
     * Set by startScanning: false when the ringer is not in normal mode, so no beep is played.
     */
    private boolean playBeep;

    /**
     * Set to true by startScanning; playBeepAndVibrate checks it before each vibration.
     */
    private boolean vibrate;

    /**
     * 是否自动开灯，自动关灯
     */
    private boolean autoLight;

    /**
     * 音频播放器
     */
    private MediaPlayer mediaPlayer;

    /**
     * 光线感应器
     */
    private SensorManager sensorManager;

    /**
     * 扫描结果监听器
     */
    private ScanCodeListener scanCodeListener;

    /**
     * 切换灯光监听器
     */
    private ToggleLightListener toggleLightListener;

    public ScanCodeView(Context context) {
        this(context, null);
    }

    public ScanCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so attribute reading, layout inflation and camera-manager setup
     * run however the view is built.
     */
    public ScanCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Reads auto_light (default false) only when attributes are given, then inflates the layout
     * into this view, initializes the CameraManager singleton and applies the auto-light setting,
     * which registers the light sensor when it is on.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.ScanCodeView);
            autoLight = typedArray.getBoolean(StyleableIds.ScanCodeView_auto_light, false);

            typedArray.recycle();
        }

        LayoutInflater.from(getContext()).inflate(LayoutIds.view_scancode, this);

        // 初始化 CameraManager
        CameraManager.init(getContext());
        viewfinderView = (ViewfinderView) findViewById(ViewIds.viewfinder_content);

        hasSurface = false;

        setAutoLight(autoLight);
    }

    /**
     * On any open failure it returns before creating a handler, so no decoding starts; an
     * IOException is dropped quietly while runtime errors are logged. stopScanning nulls the
     * handler, so the next successful open builds a fresh one.
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            Log.e("ScanCode", "init camera error!", e);
            return;
        }

        // 创建扫描处理器
        if (handler == null) {
            handler = new ScanHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Rewinding to the start lets the next start() play the whole beep again.
                    player.seekTo(0);
                }
            };

    /**
     * Builds the player only once, and only when beeping is allowed; the raw resource is loaded
     * through its file descriptor at 10% volume and prepared synchronously. Any failure leaves
     * mediaPlayer null, which playBeepAndVibrate treats as no sound.
     */
    private void initBeep() {
        if (playBeep && mediaPlayer == null) {
            // 提示音在音乐流上播放
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(RawIds.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                // The caller owns the descriptor and may close it once setDataSource has returned.
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (Exception e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Each call adds a registration. setAutoLight(false) or detaching the view removes it.
     */
    private void registerLightSensor() {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Feedback for each decode: the beep plays only if allowed and the player was prepared, then a
     * 200 ms vibration follows when vibrate is set.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getContext().getApplicationContext()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Told the new torch state after setTorch has applied it to the camera parameters; not called
     * when no camera is open or the parameter change throws.
     */
    public interface ToggleLightListener {
        /**
         * 切换灯光监听器
         * 
         * @param lightOn 是否开灯
         */
        void onToggleLight(boolean lightOn);
    }

    /**
     * 扫一扫结果监听器
     *
     */
    public interface ScanCodeListener {
        /**
         * 扫描结果回调
         * 
         * @param resultCode 扫描结果码：0 成功；其它都是失败
         * @param data 扫描结果
         */
        void onScanResult(int resultCode, String data);
    }

    /**
     * Quits the decode handler and waits for it, then releases the camera. The surface flag is
     * left as is, so a later startScanning can reopen at once if the surface still exists.
     */
    public void stopScanning() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * 处理解码算法真正解析后的结果。
     *
     * @param obj The contents of the barcode.
     * @param barcode A bitmap of the captured image.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        // Feedback plays before the outcome is checked, so a failed decode still beeps and
        // vibrates.
        playBeepAndVibrate();
        String resultString = obj.getText();
        // Null or empty text gives result code -1 and any other text gives 0; the text itself is
        // passed on unchanged.
        boolean success = !TextUtils.isEmpty(resultString);
        Log.d("ScanCode", success ? "ScanCode success, reuslt==>" + obj : "ScanCode failed!");
        if (scanCodeListener != null) {
            scanCodeListener.onScanResult(success ? 0 : -1, resultString);
        }
    }

    /**
     * 设置闪光灯是否打开
     * 
     * @param open 是否开闪光灯
     */
    public void setTorch(boolean open) {
        // Changes the flash mode on the live camera and reports it. With no open camera it does
        // nothing and lightOn keeps its value. If a camera call throws, the error is logged,
        // lightOn is not updated and the listener is not told.
        try {
            Camera camera = CameraManager.get().getCamera();
            if (camera == null) {
                return;
            }
            
            if (open) {
                Camera.Parameters cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                camera.startPreview();

                if (toggleLightListener != null) {
                    toggleLightListener.onToggleLight(true);
                }
            } else {
                Camera.Parameters cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
                if (toggleLightListener != null) {
                    toggleLightListener.onToggleLight(false);
                }
            }
            
            // Updated only after every camera call succeeded, so toggleLight flips from the last
            // state actually applied.
            lightOn = open;
        } catch (Exception e) {
            Log.e("ScanCode", "camera toggle light error", e);
        }
    }

    /**
     * 启动扫一扫.
     * 当扫码完成时，会以 ScanCodeListener 形式把扫一扫结果码和扫码结果回调给调用者
     */
    public void startScanning() {
        // Without the scanner_view SurfaceView in the layout the call does nothing, and sound
        // setup is skipped too.
        SurfaceView surfaceView = (SurfaceView) findViewById(ViewIds.scanner_view);
        if (surfaceView == null) {
            return;
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Both branches lead to openCamera: directly when the surface exists, otherwise through
        // surfaceCreated once the holder calls back.
        if (hasSurface) {
            // The surface already exists, so surfaceCreated() won't be called;
            // init the camera here.
            openCamera(surfaceHolder);
        } else {
            // 通过该方法回调 surfaceCreated 方法
            surfaceHolder.addCallback(this);
            // Older platforms need the push-buffer type for camera preview surfaces; newer ones
            // set it themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These are cleared after the possible openCamera call above, so they only affect handlers
        // created later.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getContext().getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
        // A silent or vibrate ringer mode turns the beep off; a missing audio service leaves it
        // on.
        if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // 初始化音频播放器
        initBeep();

        // 是否振动
        vibrate = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera stays open until stopScanning.
        hasSurface = false;
    }

    /**
     * Sends restart_preview to the ScanHandler, because getHandler is overridden below. While no
     * handler exists, for example before the camera opened or after stopScanning, it does nothing.
     */
    protected void restartPreview() {
        if (getHandler() != null) {
            Message restartMessage =
                    Message.obtain(getHandler(), ViewIds.restart_preview);
            restartMessage.sendToTarget();
        }
    }

    /**
     * Runs 3 s after it is scheduled and restarts only if the window still has focus then, so a
     * dialog or screen that took focus in the meantime cancels the restart.
     */
    private Runnable restartPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("ScanCode", "restartPreview 111");
            if (hasWindowFocus()) {
                restartPreview();
                Log.d("ScanCode", "restartPreview 222");
            }
        }
    };

    /**
     * 延时重新启动预览
     */
    private void scheduleRestartPreview() {
        if (handler != null) {
            handler.removeCallbacks(restartPreviewRunnable);
        }

        // Restart the camera preview in 3 seconds
        postDelayed(restartPreviewRunnable, 3000L);
    }

    /**
     * 重新启动扫一扫
     */
    public void restartScan() {
        Log.d("ScanCode", "scan code restart scan!!!");
        // Takes the same delayed path as regaining window focus: the preview resumes 3 s later if
        // the window has focus at that moment.
        scheduleRestartPreview();
    }

    /**
     * Turns the torch on once when the light reading is at or below lightThreshold. With the
     * default threshold of 10, a reading of 8 or 10 calls setTorch(true), while a reading of 12
     * does nothing.
     */
    private SensorEventListener lightSensorListener = new SensorEventListener() {

        // Set only after setTorch really left the torch on, so a failed attempt, such as one with
        // no camera open yet, is retried on the next dark reading. Once set, later readings no
        // longer call setTorch.
        private boolean lightTriggered = false;

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                // For TYPE_LIGHT the first value is the ambient light level in lux.
                float lightValue = event.values[0];
                if (!lightTriggered && lightValue <= lightThreshold) {
                    // 光线不高于阈值时自动打开闪光灯
                    setTorch(true);
                    if (lightOn) {
                        lightTriggered = true;
                    }
                }
            } catch (Exception e) {
                Log.e("ScanCode", "auto light error ==> ", e);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };

    /**
     * 扫描线成像处理结果回调
     * 
     * @return Handler
     */
    @Override
    public ScanHandler getHandler() {
        // Overrides View.getHandler to return the ScanHandler, which is null while no scan is
        // running; restartPreview relies on that null check.
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching registers the light sensor when autoLight is on; onDetachedFromWindow removes
        // it again.
        if (autoLight) {
            registerLightSensor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // sensorManager is null if the sensor was never registered, so there is nothing to remove.
        if (sensorManager != null) {
            sensorManager.unregisterListener(lightSensorListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each gain of focus, such as returning from another screen, schedules the delayed preview
        // restart; losing focus does nothing here.
        if (hasWindowFocus()) {
            scheduleRestartPreview();
        }
    }

    /**
     * 设置是否开启自动开灯，关灯功能
     * 
     * @param autoLigth 是否自动开灯
     */
    public void setAutoLight(boolean autoLigth) {
        // Turning it on registers the sensor at once, even before the view is attached; turning it
        // off removes the listener if a sensor manager was obtained.
        this.autoLight = autoLigth;
        if (autoLight) {
            registerLightSensor();
        } else {
            if (sensorManager != null) {
                sensorManager.unregisterListener(lightSensorListener);
            }
        }
    }

    /**
     * 切换灯光
     */
    public void toggleLight() {
        // Flips from the last state setTorch applied, so after a failed toggle the same call tries
        // the same change again.
        setTorch(!lightOn);
    }

    /**
     * 设置光线阈值，当光线值不高于该值时，会自动开灯
     * 
     * @param value 光线阈值
     */
    public void setLightValue(int value) {
        // Compared with <= against each light reading; for example 50 turns the torch on at any
        // reading up to 50 lux.
        this.lightThreshold = value;
    }

    /**
     * 设置扫一扫结果监听器
     * 
     * @param listener 扫一扫结果监听器
     */
    public void setOnScanCodeListener(ScanCodeListener listener) {
        scanCodeListener = listener;
    }

    /**
     * 设置切换灯光监听器
     * 
     * @param listener 切换灯光监听器
     */
    public void setOnToggleLightListener(ToggleLightListener listener) {
        this.toggleLightListener = listener;
    }
}
