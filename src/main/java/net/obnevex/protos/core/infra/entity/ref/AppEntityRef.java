package net.obnevex.protos.core.infra.entity.ref;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A reference to an entity: its id, name and short name.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppEntityRef {
    private String id;
    private String name;
    private String shortName;
}
