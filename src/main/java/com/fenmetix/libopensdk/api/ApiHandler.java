package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;

/**
 * Turns a raw response (its body under "jsonData") into the model the caller gets.
 */
public interface ApiHandler<T> {

    T handle(AResData responseData);
}
