/*
 * Lazily builds one process-wide manager that wraps a SecEngine created from the first non-null
 * context, and fetches engine components by integer key. The static config provider falls back to
 * DefaultConfigProvider and is initialised with that context during construction.
 */
package com.netease.NetSecKit.manager;

import android.content.Context;

import com.netease.NetSecKit.manager.config.ConfigProvider;
import com.netease.NetSecKit.manager.config.DefaultConfigProvider;
import com.netease.NetSecKit.manager.security.SecurityHandle;

/**
 * <p>
 * NetSecKit管理器
 * </p>
 * <p>
 * 参数{@link ConfigProvider}可用默认{@link DefaultConfigProvider}或自定义实现{@link ConfigProvider}
 * </p>
 */

public class NetSecKitManager {

    private volatile static NetSecKitManager instance;
    private volatile static ConfigProvider provider;
    private Context context;
    private SecEngine engine;

    private NetSecKitManager(Context context){
        engine = SecEngine.create(context);
        this.context = context;
        // provider必须init
        getProvider().init(context);
    }

    /**
     * 获取对应Key的值
     *
     * @param key 对应值的key
     * @return 对应值
     */
    private SecComponent getValue(int key){
        return engine.getComponent(key);
    }

    /**
     * 获取配置提供者
     *
     * @return 配置提供者
     */
    public static ConfigProvider getProvider() {
        // The first call installs DefaultConfigProvider when none is set; later calls return the
        // same object.
        if (provider == null) {
            provider = new DefaultConfigProvider();
        }

        return provider;
    }

    /**
     * 获取NetSecKit管理器
     *
     * @param context {@link Activity} or {@link Application}
     * @return NetSecKitManager
     */
    public static NetSecKitManager getInstance(Context context) {
        // Once an instance exists the context is ignored, even null; any Throwable from
        // construction is swallowed, leaving instance null so this call returns null and a later
        // call retries.
        if (instance == null) {
            // 双重检查加锁，避免重复初始化
            if (context == null) {
                return null;
            }
            try {
                synchronized (NetSecKitManager.class) {
                    if (instance == null) {
                        instance = new NetSecKitManager(context);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return instance;
    }

    /**
     * 获取安全验证SecurityHandle接口
     *
     * @return SecurityHandle
     * @see com.netease.NetSecKit.manager.security.SecurityHandle
     */
    public SecurityHandle getSecurityHandle() {
        // Looks up the component stored under key 5 and casts it.
        return (SecurityHandle) getValue(5);
    }




}
