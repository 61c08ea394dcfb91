/*
 * Maps a permission to the AppUserPermission table as a JPA entity holding a module name, a mode
 * and a type. Lombok generates accessors and an equals/hashCode that includes inherited fields.
 */
package net.obnevex.protos.users.dal.jpa.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntity;
import net.obnevex.protos.core.infra.decorator.ForModule;
import net.obnevex.protos.core.infra.model.security.AppUserPermissionMode;
import net.obnevex.protos.core.infra.model.security.AppUserPermissionType;

@ForModule("Users")
@Entity(name = "AppUserPermission")
@Table(name = "AppUserPermission")
@Data
@EqualsAndHashCode(callSuper = true)
public class JpaAppUserPermission extends JpaAppEntity {

    private String module;
    /**
     * Stored as the constant's name, so renaming a constant leaves existing rows unreadable, while
     * reordering constants is harmless.
     */
    @Enumerated(EnumType.STRING)
    private AppUserPermissionMode permissionMode;
    @Enumerated(EnumType.STRING)
    private AppUserPermissionType permissionType;
}
