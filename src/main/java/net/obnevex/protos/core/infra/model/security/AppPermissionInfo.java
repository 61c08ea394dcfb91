package net.obnevex.protos.core.infra.model.security;

import java.util.Set;

import lombok.Data;

/**
 * A permission by name, granted to groups and users (by id), or to all.
 */
@Data
public class AppPermissionInfo {
    private String name;
    private Set<String> groups;
    private Set<String> users;
    private Boolean all;
}
