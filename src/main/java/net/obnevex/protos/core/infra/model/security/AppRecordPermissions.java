package net.obnevex.protos.core.infra.model.security;

import java.util.Map;

import lombok.Data;

/**
 * Who may use a record: its owner (a user id), and the groups and users of each grant.
 */
@Data
public class AppRecordPermissions {
    private String owner;
    private AppPermissionInfo readPermission;
    private AppPermissionInfo writePermission;
    private Map<String, AppPermissionInfo> otherPermissions;
}
