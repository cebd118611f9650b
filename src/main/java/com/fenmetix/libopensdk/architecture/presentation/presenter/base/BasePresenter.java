package com.fenmetix.libopensdk.architecture.presentation.presenter.base;

/**
 * Marker of the presenters.
 */
public interface BasePresenter {
}
