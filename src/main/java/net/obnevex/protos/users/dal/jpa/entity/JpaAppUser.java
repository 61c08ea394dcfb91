/*
 * Maps an application user to a JPA entity holding profile details, password metadata, account and
 * notification flags, and sets of institution, group and permission references. Lombok generates
 * accessors, toString, and equals/hashCode that also cover the superclass fields.
 */
package net.obnevex.protos.users.dal.jpa.entity;

import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;

import java.time.Instant;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.obnevex.protos.core.dal.jpa.common.JpaAppEntityRefEmbeddable;
import net.obnevex.protos.core.dal.jpa.common.JpaAppRecordPermissionsEmbeddable;
import net.obnevex.protos.core.dal.jpa.common.JpaAppUserGroupRefMapping;
import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntity;
import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntityRefEntity;
import net.obnevex.protos.core.dal.jpa.entity.RequiredType;
import net.obnevex.protos.core.infra.common.ref.AppHomeInstitutionRef;
import net.obnevex.protos.core.infra.common.ref.AppUserGroupRef;
import net.obnevex.protos.core.infra.common.ref.AppUserPermissionRef;
import net.obnevex.protos.core.infra.decorator.ForModule;
import net.obnevex.protos.core.infra.decorator.UniqueName;

@ForModule("Users")
@Entity(name = "AppUser")
@ToString
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@UniqueName
public class JpaAppUser extends JpaAppEntity {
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
     * Mapped to the column locked_out; as a wrapper Boolean it can hold null, unlike the primitive
     * flags, which default to false.
     */
    @Column(name = "locked_out")
    private Boolean locked;

    private boolean welcomeSent;

    private boolean notifyWhenLoggedIn;

    private boolean emailNotificationEnabled;

    private boolean smsNotificationEnabled;

    private boolean webNotificationEnabled;

    /**
     * Eager fetching loads this set, like every collection below, together with the user.
     */
    @ManyToMany(fetch= FetchType.EAGER)
    @RequiredType(AppHomeInstitutionRef.class)
    private Set<JpaAppEntityRefEntity> homeInstitutions;

    private boolean admin;

    /**
     * Named explicitly because effectiveGroups has the same element type; under JPA's default
     * owner-plus-target join table name, both sets would share one table.
     */
    @ManyToMany(fetch= FetchType.EAGER)
    @JoinTable(name = "AppUser_groups")
    @RequiredType(AppUserGroupRef.class)
    private Set<JpaAppUserGroupRefMapping> groups;

    /**
     * Stored as embeddable values in a collection table owned by the user, not as references to
     * separate entities.
     */
    @ElementCollection(fetch= FetchType.EAGER)
    @RequiredType(AppUserPermissionRef.class)
    private Set<JpaAppEntityRefEmbeddable> effectivePermissions;

    @ManyToMany(fetch= FetchType.EAGER)
    @JoinTable(name = "AppUser_effectiveGroups")
    private Set<JpaAppUserGroupRefMapping> effectiveGroups;

    /**
     * The embedded fields are stored as columns in the user's own table rather than in a separate
     * one.
     */
    @Embedded
    private JpaAppRecordPermissionsEmbeddable permissions;
}
