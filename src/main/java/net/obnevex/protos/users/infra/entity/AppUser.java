/*
 * Domain user: contact details, account and notification flags, refs to home institutions, groups
 * and permissions, and the record permissions over the user.
 */
package net.obnevex.protos.users.infra.entity;

import java.time.Instant;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.obnevex.protos.core.infra.common.ref.AppHomeInstitutionRef;
import net.obnevex.protos.core.infra.common.ref.AppUserGroupRef;
import net.obnevex.protos.core.infra.common.ref.AppUserPermissionRef;
import net.obnevex.protos.core.infra.entity.AppEntity;
import net.obnevex.protos.core.infra.model.security.AppRecordPermissions;

@Data
@EqualsAndHashCode(callSuper = true)
public class AppUser extends AppEntity {
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String phoneNumber;
    private String mobileNumber;
    private String address;
    private String codeAccess;
    private String photo;
    private Instant passwordLastUpdatedDate;
    private String passwordEncoder;
    private boolean enabled;
    /**
     * Nullable unlike the other flags; when converting, a null here leaves the target field at its
     * default.
     */
    private Boolean locked;
    private boolean welcomeSent;
    private boolean notifyWhenLoggedIn;
    private boolean emailNotificationEnabled;
    private boolean smsNotificationEnabled;
    private boolean webNotificationEnabled;
    private Set<AppHomeInstitutionRef> homeInstitutions;
    private boolean admin;
    private Set<AppUserGroupRef> groups;
    private Set<AppUserPermissionRef> effectivePermissions;
    /**
     * Set apart from groups: the example gives Alice groups staff and admins but effective groups
     * staff only.
     */
    private Set<AppUserGroupRef> effectiveGroups;
    private AppRecordPermissions permissions;
}
