/*
 * Wraps callbacks in dynamic proxies that reach the real callback through a WeakReference and
 * implement every interface in its class hierarchy. The getWRP variants also put the callback in
 * an identity set, so an anonymous callback is not collected before its result;
 * removeStrongReference or onDestroy releases that hold. After onDestroy sets the flag, or once
 * the callback has been collected, proxied calls return a default value instead of reaching it.
 */
package zct.hsgd.wingui.winactivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * 回调弱引用：网络层只持有回调的弱引用代理。getWRP另以强引用保住匿名回调，直到removeStrongReference；
 * getWRPFromField用于已由字段持有的回调。onDestroy之后的结果一律丢弃。
 */
public class WinWeakReferenceHelper implements IShareWinWeakReferenceHelper {
    /**
     * Identity-based, so callbacks are matched by reference rather than equals, and synchronized
     * because results may arrive on other threads.
     */
    private final Set<Object> mStrongReferences = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    /**
     * Volatile so a proxy running on another thread sees onDestroy at once.
     */
    private volatile boolean mDestroyed;

    public IOnResultCallback getWRP(IOnResultCallback callback) {
        return wrap(callback, true);
    }

    public <T> IProtocolCallback<T> getWRP(IProtocolCallback<T> callback) {
        return wrap(callback, true);
    }

    /**
     * 返回的代理实现callback的全部接口
     */
    public Object getWRP(Object callback) {
        return wrap(callback, true);
    }

    public IOnResultCallback getWRPFromField(IOnResultCallback callback) {
        return wrap(callback, false);
    }

    public <T> IProtocolCallback<T> getWRPFromField(IProtocolCallback<T> callback) {
        return wrap(callback, false);
    }

    public void removeStrongReference(Object callback) {
        mStrongReferences.remove(callback);
    }

    /**
     * 发送编号协议，结果经弱引用代理交给callback(之后放开强引用)；onDestroy之后的结果被丢弃
     */
    public void send(WinProtocolBase protocol, final IOnResultCallback callback) {
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String tip) {
                // Released before delivery, so the hold ends even if the callback throws.
                removeStrongReference(this);
                callback.onProtocolResult(resultCode, response, tip);
            }
        }));
        protocol.sendRequest(true);
    }

    public void onDestroy() {
        mDestroyed = true;
        mStrongReferences.clear();
    }

    @SuppressWarnings("unchecked")
    private <T> T wrap(T callback, boolean strong) {
        // Null in, null out; nothing is stored.
        if (callback == null) {
            return null;
        }
        if (strong) {
            mStrongReferences.add(callback);
        }
        final WeakReference<T> reference = new WeakReference<>(callback);
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        collectInterfaces(callback.getClass(), interfaces);
        return (T) Proxy.newProxyInstance(callback.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[0]), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Object methods are answered by the proxy itself without the target:
                        // equals is true only for the same proxy, so proxies stay usable as map
                        // keys after the target is gone.
                        if (method.getDeclaringClass() == Object.class) {
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            }
                            if ("hashCode".equals(method.getName())) {
                                return System.identityHashCode(proxy);
                            }
                            return "WRP@" + Integer.toHexString(System.identityHashCode(proxy));
                        }
                        T target = reference.get();
                        if (target == null || mDestroyed) {
                            // A dropped call returns false for boolean, '\0' for char, a boxed int
                            // 0 for other primitives, and null otherwise, including for void.
                            return defaultValue(method.getReturnType());
                        }
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflection wrapper so the caller sees the callback's own
                            // exception.
                            throw e.getCause();
                        }
                    }
                });
    }

    private static void collectInterfaces(Class<?> clazz, Set<Class<?>> out) {
        List<Class<?>> pending = new ArrayList<>();
        // Collects the superclasses' interfaces first, then walks their super-interfaces
        // breadth-first; the LinkedHashSet drops duplicates and keeps first-seen order, and an
        // interface already present is not walked again.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Collections.addAll(pending, c.getInterfaces());
        }
        while (!pending.isEmpty()) {
            Class<?> i = pending.remove(0);
            if (out.add(i)) {
                Collections.addAll(pending, i.getInterfaces());
            }
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type.isPrimitive() && type != void.class) {
            return type == char.class ? (Object) '\0' : (Object) 0;
        }
        return null;
    }
}
