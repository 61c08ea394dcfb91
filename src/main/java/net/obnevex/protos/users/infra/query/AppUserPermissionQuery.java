/*
 * Permission query with no criteria beyond the inherited never flag.
 */
package net.obnevex.protos.users.infra.query;

import net.obnevex.protos.core.infra.query.AppEntityQuery;

public class AppUserPermissionQuery extends AppEntityQuery {
}
