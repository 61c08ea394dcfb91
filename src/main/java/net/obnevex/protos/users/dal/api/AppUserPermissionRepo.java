/*
 * Repository contract for user permissions, filtered by AppUserPermissionQuery and listed as
 * AppUserPermissionRef refs.
 */
package net.obnevex.protos.users.dal.api;

import net.obnevex.protos.core.dal.api.AppEntityRepo;
import net.obnevex.protos.core.infra.common.ref.AppUserPermissionRef;
import net.obnevex.protos.users.infra.entity.AppUserPermission;
import net.obnevex.protos.users.infra.query.AppUserPermissionQuery;

public interface AppUserPermissionRepo extends AppEntityRepo<AppUserPermission, AppUserPermissionRef, AppUserPermissionQuery> {
}
