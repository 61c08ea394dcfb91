/*
 * Ref to a home institution, with only the inherited id, name and short name.
 */
package net.obnevex.protos.core.infra.common.ref;

import lombok.NoArgsConstructor;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

@NoArgsConstructor
public class AppHomeInstitutionRef extends AppEntityRef {
    public AppHomeInstitutionRef(String id, String name, String shortName) {
        super(id, name, shortName);
    }
}
