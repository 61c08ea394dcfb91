/*
 * The two access types of a user permission: read or write.
 */
package net.obnevex.protos.core.infra.model.security;

public enum AppUserPermissionType {
    READ, WRITE
}
