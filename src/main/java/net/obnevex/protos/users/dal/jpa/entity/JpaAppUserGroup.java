/*
 * Maps a user group to the AppUserGroup table as a JPA entity. Its references to owners, child
 * groups, permissions, effective groups and effective permissions are stored as element
 * collections of embedded refs. Lombok generates accessors and an equals/hashCode that also covers
 * inherited fields. JpaAppUserGroupRepo filters on these five fields by their names as strings, so
 * renaming any of them breaks its queries.
 */
package net.obnevex.protos.users.dal.jpa.entity;

import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Table;

import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.obnevex.protos.core.dal.jpa.common.JpaAppEntityRefEmbeddable;
import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntity;
import net.obnevex.protos.core.dal.jpa.entity.RequiredType;
import net.obnevex.protos.core.infra.common.ref.AppUserGroupRef;
import net.obnevex.protos.core.infra.common.ref.AppUserPermissionRef;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.decorator.ForModule;
import net.obnevex.protos.core.infra.decorator.UniqueName;

@ForModule("Users")
@Entity(name = "AppUserGroup")
@Table(name = "AppUserGroup")
@UniqueName
@Data
@EqualsAndHashCode(callSuper = true)
public class JpaAppUserGroup extends JpaAppEntity {

    /**
     * Loaded eagerly with the group, like the other collections. As a List, unlike the Set fields,
     * it keeps order and can hold the same ref twice.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @RequiredType(AppUserRef.class)
    private List<JpaAppEntityRefEmbeddable> owners;
    @ElementCollection(fetch = FetchType.EAGER)
    @RequiredType(AppUserGroupRef.class)
    private Set<JpaAppEntityRefEmbeddable> children;
    @ElementCollection(fetch = FetchType.EAGER)
    @RequiredType(AppUserPermissionRef.class)
    private Set<JpaAppEntityRefEmbeddable> permissions;
    private String photo;
    private String customKey;
    @ElementCollection(fetch = FetchType.EAGER)
    @RequiredType(AppUserGroupRef.class)
    private Set<JpaAppEntityRefEmbeddable> effectiveGroups;
    @ElementCollection(fetch = FetchType.EAGER)
    @RequiredType(AppUserPermissionRef.class)
    private Set<JpaAppEntityRefEmbeddable> effectivePermissions;
    private boolean shareFolder;
    private boolean composer;
    private boolean enabled;

}
