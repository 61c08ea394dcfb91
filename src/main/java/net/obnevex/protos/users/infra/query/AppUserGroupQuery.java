/*
 * Group query with one ref selector per kind of ref; each whereX accessor returns the live
 * selector, so callers add ids to it in place.
 */
package net.obnevex.protos.users.infra.query;

import net.obnevex.protos.core.infra.query.AppEntityQuery;
import net.obnevex.protos.core.infra.query.RefQuerySelector;

public class AppUserGroupQuery extends AppEntityQuery {
    /**
     * Final and created up front, so a selector is never null; an empty one filters nothing.
     */
    private final RefQuerySelector userPermissions = new RefQuerySelector();
    private final RefQuerySelector owners = new RefQuerySelector();
    private final RefQuerySelector children = new RefQuerySelector();
    private final RefQuerySelector effectiveGroups = new RefQuerySelector();
    private final RefQuerySelector effectivePermissions = new RefQuerySelector();

    public RefQuerySelector whereUserPermissions() {
        return userPermissions;
    }

    public RefQuerySelector whereOwners() {
        return owners;
    }

    public RefQuerySelector whereChildren() {
        return children;
    }

    public RefQuerySelector whereEffectiveGroups() {
        return effectiveGroups;
    }

    public RefQuerySelector whereEffectivePermissions() {
        return effectivePermissions;
    }
}
