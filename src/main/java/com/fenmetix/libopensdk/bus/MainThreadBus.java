package com.fenmetix.libopensdk.bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Event bus whose handlers always run on the main thread. A post from another thread is handed to
 * the main looper. A post made while handlers run is queued and delivered, in order, when the
 * current event has reached all its handlers. Registered objects are held strongly until
 * unregistered.
 */
public class MainThreadBus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventHandler> handlers = new ArrayList<>();
    private final Queue<Object> queue = new LinkedList<>();
    private boolean dispatching = false;

    public void register(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                EventHandler handler = new EventHandler(object, method);
                if (!handlers.contains(handler)) {
                    handlers.add(handler);
                }
            }
        }
    }

    public void unregister(Object object) {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i).target == object) {
                handlers.remove(i);
            }
        }
    }

    public void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        queue.add(event);
        if (dispatching) {
            return;
        }
        dispatching = true;
        try {
            Object next;
            while ((next = queue.poll()) != null) {
                dispatch(next);
            }
        } finally {
            dispatching = false;
        }
    }

    private void dispatch(Object event) {
        for (EventHandler handler : new ArrayList<>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event) && handlers.contains(handler)) {
                handler.handle(event);
            }
        }
    }

    private static class EventHandler {
        final Object target;
        final Method method;

        EventHandler(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        void handle(Object event) {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(method.toString(), e);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                throw new IllegalStateException(method.toString(), e.getCause());
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof EventHandler && ((EventHandler) o).target == target
                    && ((EventHandler) o).method.equals(method);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(target) * 31 + method.hashCode();
        }
    }
}
