package app.effects.api;

/** Marker interface. */
public interface Tag {}
