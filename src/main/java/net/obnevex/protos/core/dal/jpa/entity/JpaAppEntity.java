/*
 * Id, name and short name columns shared by stored entity classes; id is the key.
 */
package net.obnevex.protos.core.dal.jpa.entity;

import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import lombok.Data;

@MappedSuperclass
@Data
public class JpaAppEntity {
    @Id
    private String id;
    private String name;
    private String shortName;
}
