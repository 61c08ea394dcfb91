package net.obnevex.protos.core.dal.jpa.entity;

import jakarta.persistence.Entity;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

/**
 * A ref stored as a row of its own, shared by the records that point at it.
 */
@Entity(name = "AppEntityRef")
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class JpaAppEntityRefEntity extends JpaAppEntity {
    public JpaAppEntityRefEntity(AppEntityRef ref) {
        setId(ref.getId());
        setName(ref.getName());
        setShortName(ref.getShortName());
    }
}
