package net.obnevex.protos.core.dal.jpa.common;

import jakarta.persistence.Embeddable;

import lombok.Data;
import lombok.NoArgsConstructor;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

/**
 * A ref stored in the columns of the record that holds it.
 */
@Embeddable
@Data
@NoArgsConstructor
public class JpaAppEntityRefEmbeddable {
    private String id;
    private String name;
    private String shortName;

    public JpaAppEntityRefEmbeddable(AppEntityRef ref) {
        this.id = ref.getId();
        this.name = ref.getName();
        this.shortName = ref.getShortName();
    }
}
