/*
 * Repository contract for user groups, filtered by AppUserGroupQuery and listed as AppUserGroupRef
 * refs.
 */
package net.obnevex.protos.users.dal.api;

import net.obnevex.protos.core.dal.api.AppEntityRepo;
import net.obnevex.protos.core.infra.common.ref.AppUserGroupRef;
import net.obnevex.protos.users.infra.entity.AppUserGroup;
import net.obnevex.protos.users.infra.query.AppUserGroupQuery;

public interface AppUserGroupRepo extends AppEntityRepo<AppUserGroup, AppUserGroupRef, AppUserGroupQuery> {
}
