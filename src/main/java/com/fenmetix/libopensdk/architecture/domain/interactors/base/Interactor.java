package com.fenmetix.libopensdk.architecture.domain.interactors.base;

/**
 * A use case: execute() hands it to its executor.
 */
public interface Interactor {

    void execute();

    /**
     * success gets the result text (a count, "ok" or the server's text), fail the error message.
     */
    interface Callback {
        void success(String result);

        void fail(String errorMsg);
    }
}
