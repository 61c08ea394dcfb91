package net.obnevex.protos.core.infra.query;

import lombok.Data;

/**
 * Matches an equal value; a null value filters nothing.
 */
@Data
public class StringQuerySelector {
    private String value;
}
