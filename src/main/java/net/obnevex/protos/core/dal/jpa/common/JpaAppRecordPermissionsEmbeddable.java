/*
 * A record's owner and grants, stored in the columns of the row that embeds them; each grant is a
 * row of its own that cascade saves and deletes with the holder.
 */
package net.obnevex.protos.core.dal.jpa.common;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Embeddable;
import jakarta.persistence.FetchType;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;

import java.util.Map;

import lombok.Data;

/**
 * The stored twin of AppRecordPermissions; the other grants are keyed by permission name.
 */
@Embeddable
@Data
public class JpaAppRecordPermissionsEmbeddable {
    private String owner;
    /**
     * Replacing or clearing a grant deletes the old grant row through orphan removal.
     */
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    private JpaAppPermissionGrant readPermission;
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    private JpaAppPermissionGrant writePermission;
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    private Map<String, JpaAppPermissionGrant> otherPermissions;
}
