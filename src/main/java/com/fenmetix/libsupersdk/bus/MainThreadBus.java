/*
 * Keeps a list of subscriber objects. On post, it scans their public methods by reflection for
 * annotated one-argument handlers whose parameter type accepts the event. Posting first moves to
 * the main thread through a Handler; a queue and a dispatching flag then keep delivery to one
 * event at a time. The default constructor uses Subscribe as the annotation.
 */
package com.fenmetix.libsupersdk.bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus that delivers on the main thread. A subscriber's one-argument methods marked with the
 * bus's annotation receive the events of their parameter's type (or a subtype). Subscribers are
 * held strongly until unregistered. An event posted while another is being delivered is
 * delivered after it.
 */
public class MainThreadBus {

    private final Class<? extends Annotation> annotation;
    /**
     * Copy-on-write, so registering or unregistering inside a handler leaves a running loop alone;
     * that loop goes on over the snapshot it started with.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Queue<Object> pending = new ArrayDeque<>();
    /**
     * pending and dispatching are only touched on the main thread, because post moves there first,
     * so they need no lock.
     */
    private boolean dispatching = false;

    public MainThreadBus() {
        this(Subscribe.class);
    }

    public MainThreadBus(Class<? extends Annotation> annotation) {
        this.annotation = annotation;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        // ArrayDeque refuses null, so posting null throws NullPointerException here.
        pending.add(event);
        // A handler that posts during delivery only queues its event. If A's handler posts B, B
        // goes out after A has reached every subscriber.
        if (dispatching) {
            return;
        }
        dispatching = true;
        try {
            Object next;
            while ((next = pending.poll()) != null) {
                dispatch(next);
            }
        } finally {
            // This is reset even when a handler throws. Events still queued then stay in pending
            // and go out ahead of the next posted event.
            dispatching = false;
        }
    }

    /**
     * Whether the registered subscriber of this class has a method for events of this type.
     */
    public boolean isSubscribed(String className, Class<?> eventType) {
        for (Object subscriber : subscribers) {
            if (subscriber.getClass().getName().equals(className)) {
                for (Method method : subscriber.getClass().getMethods()) {
                    // A subscriber matches by exact class name, and a handler matches when its
                    // parameter type is assignable from eventType, so a handler taking BaseEvent
                    // counts for every event subclass.
                    if (isHandler(method) && method.getParameterTypes()[0].isAssignableFrom(eventType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void dispatch(Object event) {
        for (Object subscriber : subscribers) {
            // getMethods lists only public methods, inherited ones included, in no fixed order, so
            // a handler that isn't public is never called.
            for (Method method : subscriber.getClass().getMethods()) {
                if (isHandler(method) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        // The handler's own exception is rethrown without its wrapper, and
                        // delivery of this event to the remaining subscribers stops.
                        throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                    }
                }
            }
        }
    }

    private boolean isHandler(Method method) {
        return method.isAnnotationPresent(annotation) && method.getParameterTypes().length == 1;
    }
}
