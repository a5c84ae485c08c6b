/*
 * Namespace for nested media-source contracts; its Callback interface declares no methods.
 */
package app.media.source;

public interface MediaSourceContracts {
public interface Callback {}
}
