/*
 * Stores a user's membership in a group, with the group's name and short name kept beside its id.
 */
package net.obnevex.protos.core.dal.jpa.common;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import lombok.Data;
import lombok.NoArgsConstructor;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

/**
 * One user in one group.
 */
@Entity(name = "AppUserGroupRefMapping")
@Data
@NoArgsConstructor
public class JpaAppUserGroupRefMapping {
    @Id
    private String id;
    private String groupId;
    private String groupName;
    private String groupShortName;

    public JpaAppUserGroupRefMapping(String userId, AppEntityRef group) {
        // Joins the two ids with a colon, e.g. u1 and g1 give u1:g1, so one pair maps to one row.
        this.id = userId + ":" + group.getId();
        this.groupId = group.getId();
        this.groupName = group.getName();
        this.groupShortName = group.getShortName();
    }
}
