package net.obnevex.protos.core.infra.decorator;

/** Marker. */
public @interface UniqueName {
}
