/*
 * User query: contact criteria and an allowed grant come through setters and may be null; five
 * selectors come through whereX accessors and are filled in place.
 */
package net.obnevex.protos.users.infra.query;

import lombok.Getter;
import lombok.Setter;

import net.obnevex.protos.core.infra.model.security.AppPermissionInfo;
import net.obnevex.protos.core.infra.query.AppEntityQuery;
import net.obnevex.protos.core.infra.query.BooleanQuerySelector;
import net.obnevex.protos.core.infra.query.RefQuerySelector;
import net.obnevex.protos.core.infra.query.StringQuerySelector;

public class AppUserQuery extends AppEntityQuery {
    @Getter
    @Setter
    private AppUserContactCriteria userContactCriteria;
    /**
     * Holds a permission name with group and user ids; the example fills it through its grant
     * helper for each name.
     */
    @Getter
    @Setter
    private AppPermissionInfo allowed;
    /**
     * Final, so each selector exists from the start; unset ones filter nothing.
     */
    private final RefQuerySelector userGroup = new RefQuerySelector();
    private final RefQuerySelector effectiveUserGroup = new RefQuerySelector();
    private final BooleanQuerySelector userEnabled = new BooleanQuerySelector();
    private final StringQuerySelector emailAddress = new StringQuerySelector();
    private final StringQuerySelector phoneNumber = new StringQuerySelector();

    public RefQuerySelector whereUserGroup() {
        return userGroup;
    }

    public RefQuerySelector whereEffectiveUserGroup() {
        return effectiveUserGroup;
    }

    public BooleanQuerySelector whereUserEnabled() {
        return userEnabled;
    }

    public StringQuerySelector whereEmailAddress() {
        return emailAddress;
    }

    public StringQuerySelector wherePhoneNumber() {
        return phoneNumber;
    }
}
