package net.obnevex.protos.core.infra.decorator;

/** Names the module a class belongs to. */
public @interface ForModule {
    String value();
}
