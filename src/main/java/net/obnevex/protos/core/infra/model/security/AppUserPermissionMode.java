/*
 * The two modes a user permission takes: allow or deny.
 */
package net.obnevex.protos.core.infra.model.security;

public enum AppUserPermissionMode {
    ALLOW, DENY
}
