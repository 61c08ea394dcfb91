/*
 * Group ref that adds photo and custom key; equality and text also cover the inherited fields.
 */
package net.obnevex.protos.core.infra.common.ref;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AppUserGroupRef extends AppEntityRef {
    /**
     * Null in refs the repository base builds, which set only id, name and short name.
     */
    private String photo;
    private String customKey;

    public AppUserGroupRef(String id, String name, String shortName, String photo, String customKey) {
        super(id, name, shortName);
        this.photo = photo;
        this.customKey = customKey;
    }
}
