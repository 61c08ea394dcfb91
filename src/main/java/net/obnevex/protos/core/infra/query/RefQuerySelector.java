package net.obnevex.protos.core.infra.query;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

/**
 * Matches when the stored refs hold any of these ids; with no ids it filters nothing.
 */
@Data
public class RefQuerySelector {
    private final Set<String> ids = new HashSet<>();
}
