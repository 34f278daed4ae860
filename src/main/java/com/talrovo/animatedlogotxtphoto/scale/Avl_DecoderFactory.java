/*
 * Generic factory whose make builds a T and may throw the checked exceptions of reflective
 * construction.
 */
package com.talrovo.animatedlogotxtphoto.scale;

import java.lang.reflect.InvocationTargetException;

public interface Avl_DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
