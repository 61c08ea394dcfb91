package net.obnevex.protos.core.dal.jpa.common;

import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import java.util.Set;

import lombok.Data;

/**
 * The groups and users (by id) that one permission of a record is granted to.
 */
@Entity(name = "AppPermissionGrant")
@Data
public class JpaAppPermissionGrant {
    @Id
    @GeneratedValue
    private Long id;
    @ElementCollection(fetch = FetchType.EAGER)
    @Column(name = "group_id")
    private Set<String> groups;
    @ElementCollection(fetch = FetchType.EAGER)
    @Column(name = "user_id")
    private Set<String> users;
}
