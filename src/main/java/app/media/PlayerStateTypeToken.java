package app.media;

public final class PlayerStateTypeToken extends d.d.d.b0.a<PlayerState> {
}
