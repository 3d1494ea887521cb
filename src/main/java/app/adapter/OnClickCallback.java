/*
 * Declares no methods, so implementing it only adds a type.
 */
package app.adapter;

public interface OnClickCallback {
}
