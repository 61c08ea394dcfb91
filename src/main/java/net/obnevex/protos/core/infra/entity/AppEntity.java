/*
 * Base of domain entities: string id, name and short name.
 */
package net.obnevex.protos.core.infra.entity;

import lombok.Data;

@Data
public class AppEntity {
    private String id;
    private String name;
    private String shortName;
}
