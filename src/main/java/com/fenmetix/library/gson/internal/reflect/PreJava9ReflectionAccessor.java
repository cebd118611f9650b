package com.fenmetix.library.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Uses normal reflection APIs for reflective accesses.
 */
final class PreJava9ReflectionAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        // Lifts Java access checks so private members become reachable.
        ao.setAccessible(true);
    }
}
