/*
 * Repository contract for users, filtered by AppUserQuery and listed as AppUserRef refs.
 */
package net.obnevex.protos.users.dal.api;

import net.obnevex.protos.core.dal.api.AppEntityRepo;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.users.infra.entity.AppUser;
import net.obnevex.protos.users.infra.query.AppUserQuery;

public interface AppUserRepo extends AppEntityRepo<AppUser, AppUserRef, AppUserQuery> {
}
