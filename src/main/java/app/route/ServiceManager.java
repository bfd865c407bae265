/*
 * Lazily creates and caches service singletons through a synchronized getService, on a
 * process-wide instance reached via getInstance. A lookup uses the requested type's fully
 * qualified name as the key in two maps: services holds instances already built, and
 * serviceClasses holds implementation classes registered under that name. On a miss, the
 * implementation is built reflectively through its no-arg constructor, given context, and cached.
 * If building fails, the stack trace is printed and null is returned, and nothing is cached.
 */
package app.route;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.routeservice.base.IService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ServiceManager {

    /**
     * Passed as-is to each new service's init; if still unassigned at the first lookup, init
     * receives null.
     */
    public Context context;

    /**
     * Keys are the requested interface's getName(), for example
     * "app.route.history.HistoryService", and values are the classes to instantiate for that key.
     */
    public ArrayMap<String, Class<? extends IService>> serviceClasses = new ArrayMap<>();

    /**
     * Instance cache under the same keys, so each registered type is built once.
     */
    public ArrayMap<String, IService> services = new ArrayMap<>();

    public static ServiceManager getInstance() {
        return ServiceManager.InstanceHolder.getInstance();
    }

    @Nullable
    public synchronized <T> T getService(Class<? extends T> serviceCls) {
        if(serviceCls != null && services != null && serviceClasses != null) {
            IService service = services.get(serviceCls.getName());

            // Only a cache miss reaches reflection; a second getService(HistoryService.class)
            // returns the stored instance.
            if(service == null) {
                Class<? extends IService> serviceClass = serviceClasses.get(serviceCls.getName());

                if(serviceClass != null) {
                    try {
                        Constructor constructor = serviceClass.getDeclaredConstructor();
                        // Allows non-public no-arg constructors to be used.
                        constructor.setAccessible(true);
                        service = (IService) constructor.newInstance();
                        service.init(context);

                        services.put(serviceCls.getName(), service);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(service != null) {
                return (T) service;
            }
        }

        return null;
    }

    /**
     * The instance is created when this holder class is first loaded, and the JVM makes that
     * initialization thread-safe.
     */
    public static class InstanceHolder {
        public static final ServiceManager instance = new ServiceManager();

        public static ServiceManager getInstance() {
            return instance;
        }
    }
}
