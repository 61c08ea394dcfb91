/*
 * Domain user group: owners, child groups and permissions as refs, their effective sets, photo,
 * custom key and flags.
 */
package net.obnevex.protos.users.infra.entity;

import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.obnevex.protos.core.infra.common.ref.AppUserGroupRef;
import net.obnevex.protos.core.infra.common.ref.AppUserPermissionRef;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.entity.AppEntity;

@Data
@EqualsAndHashCode(callSuper = true)
public class AppUserGroup extends AppEntity {
    /**
     * A list, so the same owner may appear twice and order is kept, as in the example's board.
     */
    private List<AppUserRef> owners;
    private Set<AppUserGroupRef> children;
    private Set<AppUserPermissionRef> permissions;
    private String photo;
    private String customKey;
    private Set<AppUserGroupRef> effectiveGroups;
    private Set<AppUserPermissionRef> effectivePermissions;
    private boolean shareFolder;
    private boolean composer;
    private boolean enabled;
}
