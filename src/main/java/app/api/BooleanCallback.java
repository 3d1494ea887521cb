/*
 * A single-method callback that reports a yes-or-no outcome, which ServiceResultCallback acts on.
 */
package app.api;

public interface BooleanCallback {
    void onResult(boolean success);
}
