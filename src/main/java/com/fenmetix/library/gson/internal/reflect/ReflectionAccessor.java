package com.fenmetix.library.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Makes reflective members accessible; the base of PreJava9ReflectionAccessor.
 */
public abstract class ReflectionAccessor {

    public abstract void makeAccessible(AccessibleObject ao);
}
