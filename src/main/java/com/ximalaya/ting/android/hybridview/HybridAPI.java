/*
 * Sets up and exposes a process-wide singleton that hybrid-view callers reach through static
 * methods. init creates the instance once, which initializes HybridEnv, installs the
 * ProviderManager policy and presets components; it then records the helper class that
 * initProviderOrActions later builds by reflection. Host callbacks for login state, component
 * refresh and permissions are stored on the instance, so init must come first. Before init most of
 * those setters silently drop their argument and the matching queries return false or do nothing.
 * setToRefreshCompListener instead throws.
 */
package com.ximalaya.ting.android.hybridview;

import android.app.Application;

import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.ActionProvider;
import com.ximalaya.ting.android.hybridview.provider.ActionProviderProxy;
import com.ximalaya.ting.android.hybridview.provider.ProviderManager;
import com.ximalaya.ting.android.hybridview.provider.ProviderProxyPolicy;
import com.ximalaya.ting.android.hybridview.service.StatService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Objects;

/**
 * HybridAPI
 */
public class HybridAPI {

    /**
     * Returns null until init has run at least once.
     */
    public static HybridAPI getInstance() {
        return instance;
    }

    /**
     * 初始化
     * @param app 应用Application Context
     * @param providersContainer 自定义insider扩展providers的容器
     */
    public static void init(Application app, Class<? extends InitProviderOrActionsHelper> providersContainer) {
        // Only the first call builds the instance. Later calls keep the existing environment and
        // listeners and only replace the helper class.
        if (instance == null) {
            instance = new HybridAPI(app);
        }
        // Replacing the class after initProviderOrActions has already succeeded has no effect,
        // because hasInitProviderOrActions stays true.
        instance.mProviderOrActionsContainer = providersContainer;
    }

    /**
     * 设置获取是否登录的回调，用于获取登录状态
     * @param getLoginStateListener 回调
     */
    public static void setIGetLoginStateListener(IGetLoginStateListener getLoginStateListener) {
        // Ignored when init has not run, so the host must call init before this.
        if (instance != null){
            instance.mGetLoginStateListener = getLoginStateListener;
        }
    }

    public static  String  jsVersion(){
        return HybridEnv.jsVersion();
    }

    /**
     * 获取用户登录状态
     * @return 是否登录
     */
    public static boolean isLogin() {
        // Falls back to not logged in when there is no instance or no listener.
        if (instance != null && instance.mGetLoginStateListener != null) {
            return instance.mGetLoginStateListener.isLogin();
        }
        return false;
    }

    /**
     * 设置刷新组件到最新状态的监听
     * @param toRefreshCompListener 回调监听
     */
    public static void setToRefreshCompListener(ToRefreshCompListener toRefreshCompListener) {
        // Unlike the other setters, this throws NullPointerException with this message if init has
        // not run.
        Objects.requireNonNull(instance, "HybridAPI must be inited first!");
        instance.mToRefreshCompListener = toRefreshCompListener;
    }

    /**
     * 刷新到最新组件
     * @param listener 刷新结果回调
     */
    public static void refresh(RefreshResultListener listener) {
        // Without an instance or listener nothing happens, and the given RefreshResultListener is
        // never called.
        if (instance != null && instance.mToRefreshCompListener != null) {
            instance.mToRefreshCompListener.refresh(listener);
        }
    }

    /**
     * 设置自定义统计监听
     * @param listener 自定义统计回调
     */
    public static void setStatListener(StatService.StatListener listener) {
        // This and the component methods below go straight to other singletons and do not touch
        // the HybridAPI instance.
        StatService.getInstance().setStatListener(listener);
    }

    /**
     * 开启调试组件接口
     * @param compId 组件ID
     * @param zipUrl zip包地址
     */
    public static void debugComponent(String compId, String zipUrl) {
        CompManager.getInstance().downloadDebugComponent(compId, zipUrl);
    }

    /**
     * 手动更新组件版本
     * @param components 组件列表
     */
    public static void updateComp(List<Component> components) {
        CompManager.getInstance().refreshComp(components);
    }

    /**
     * 清理组件管理器
     */
    public static void resetHybrid() {
        CompManager.getInstance().reset();
    }

    /**
     * Reports no permission when no permission listener has been set.
     */
    public static boolean hasPermission(String permission) {
        if (null != instance && null != instance.checkPermissionListener) {
            return instance.checkPermissionListener.hasPermission(permission);
        }
        return false;
    }

    /**
     * The callback is never invoked if no permission listener is configured.
     */
    public static void getSDPermission(ICheckPermissionCallback callback) {
        if (null != instance && null != instance.checkPermissionListener) {
            instance.checkPermissionListener.applySdPermission(callback);
        }
    }

    public static void setCheckPermissionListener(ICheckPermissionListener listener) {
        if (null != instance) {
            instance.checkPermissionListener = listener;
        }
    }

    private static HybridAPI instance;

    private IGetLoginStateListener mGetLoginStateListener;

    private ToRefreshCompListener mToRefreshCompListener;
    private Class<? extends InitProviderOrActionsHelper> mProviderOrActionsContainer;

    private ICheckPermissionListener checkPermissionListener;

    private volatile boolean hasInitProviderOrActions = false;

    /**
     * HybridEnv is initialized first so that the application context is available to the steps
     * after it. The proxy policy returns null for every namespace and provider.
     */
    private HybridAPI(Application application) {
        HybridEnv.init(application);
        ProviderManager.init(new ProviderProxyPolicy() {
            @Override
            public ActionProviderProxy proxy(String nameSpace, ActionProvider original) {
                return null;
            }
        });
        // Components are preset only once, because this constructor runs only for the first init.
        CompManager.getInstance().presetComp();
    }


    /**
     * Constructing the helper registers providers as a side effect of its constructor. The flag is
     * set only after construction succeeds, so a failed attempt is only printed and is retried on
     * the next call.
     */
    public void initProviderOrActions() {
        if (!hasInitProviderOrActions && mProviderOrActionsContainer != null) {
            try {
                // getConstructor finds only public constructors, so the helper class needs a
                // public constructor taking an Application; otherwise NoSuchMethodException is
                // printed.
                Constructor<? extends InitProviderOrActionsHelper> constructor = mProviderOrActionsContainer.getConstructor(Application.class);
                constructor.newInstance(HybridEnv.getAppContext());
                hasInitProviderOrActions = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
