/*
 * A named permission within a module, with its mode, allow or deny, and its type, read or write.
 */
package net.obnevex.protos.users.infra.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.obnevex.protos.core.infra.entity.AppEntity;
import net.obnevex.protos.core.infra.model.security.AppUserPermissionMode;
import net.obnevex.protos.core.infra.model.security.AppUserPermissionType;

@Data
@EqualsAndHashCode(callSuper = true)
public class AppUserPermission extends AppEntity {
    private String module;
    private AppUserPermissionMode permissionMode;
    private AppUserPermissionType permissionType;
}
