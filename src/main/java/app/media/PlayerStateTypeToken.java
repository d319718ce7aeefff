/*
 * Gson type token that captures PlayerState for generic-aware deserialization.
 */
package app.media;

public final class PlayerStateTypeToken extends com.google.gson.reflect.TypeToken<PlayerState> {
}
