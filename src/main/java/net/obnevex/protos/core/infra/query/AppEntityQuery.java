package net.obnevex.protos.core.infra.query;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of the queries. A query marked never matches nothing.
 */
@Getter
@Setter
public class AppEntityQuery {
    private boolean never;
}
