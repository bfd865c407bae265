/*
 * Maps a service interface to a factory that builds implementations by string key and caches them.
 * getService finds the factory for the requested interface; the factory first checks its cache,
 * then tries a constructor taking Context, then a no-argument one. Factories and implementation
 * classes must already be in serviceFactories and serviceClasses for a lookup to succeed.
 */
package app.trace.core.service;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点服务注册中心。
 * <p>通过不同的 Service， 创建 Impl 实现，并缓存。
 */
public class TraceServiceRegistry {

    public static TraceServiceRegistry instance;

    public Map<Class<?>, ServiceFactory<?>> serviceFactories = new ConcurrentHashMap<>();

    /**
     * Double-checked locking builds the single registry on the first call; later calls return it
     * without taking the lock.
     */
    public static TraceServiceRegistry getInstance() {
        if (instance == null) {
            synchronized (TraceServiceRegistry.class) {
                if (instance == null) {
                    instance = new TraceServiceRegistry();
                }
            }
        }
        return instance;
    }

    public <T extends TraceServiceMarker> T getService(Class<T> serviceDef, String impKey, Context context) {
        ServiceFactory<?> factory = serviceFactories.get(serviceDef);
        // Returns null when no factory is registered for serviceDef; a null serviceDef throws
        // NullPointerException from the ConcurrentHashMap lookup.
        return factory != null ? (T) factory.createService(context, impKey) : null;
    }

    public static class ServiceFactory<T extends TraceServiceMarker> {
        // 保存所有的服务实现类
        public Map<String, Class<? extends T>> serviceClasses;
        // 实现类对应的实现实例
        public Map<String, T> serviceInstances = Collections.synchronizedMap(new WeakHashMap<>());

        public T createService(Context appContext, String impKey) {
            if (appContext == null) {
                return createServiceWithoutContext(impKey);
            }
            T service = getCachedService(impKey);
            if (service != null) {
                return service;
            }
            if (serviceClasses == null) {
                serviceClasses = new ConcurrentHashMap<>();
            }
            // This line is outside the try, so a null impKey throws NullPointerException from
            // ConcurrentHashMap; an unknown key gives null, and the next line then throws inside
            // the try.
            Class<? extends T> serviceClass = serviceClasses.get(impKey);
            // use context
            try {
                Constructor<? extends T> declaredConstructor = serviceClass.getDeclaredConstructor(Context.class);
                service = declaredConstructor.newInstance(appContext);
                serviceInstances.put(impKey, service);
                return service;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the Context constructor is missing or fails; for example, a class with
            // only a no-argument constructor prints one stack trace and is then built here.
            return createServiceWithoutContext(impKey);
        }

        public T createServiceWithoutContext(String impKey) {
            T service = getCachedService(impKey);
            if (service != null) {
                return service;
            }
            if (serviceClasses == null) {
                serviceClasses = new ConcurrentHashMap<>();
            }
            Class<? extends T> serviceClass = serviceClasses.get(impKey);
            try {
                Constructor<? extends T> declaredConstructor = serviceClass.getDeclaredConstructor();
                service = declaredConstructor.newInstance();
                serviceInstances.put(impKey, service);
                return service;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null after an unknown key or a failed construction, with the stack trace already
            // printed.
            return null;
        }

        public T getCachedService(String impKey) {
            T service = serviceInstances.get(impKey);
            if (service != null) {
                return service;
            } else {
                return null;
            }
        }
    }
}
