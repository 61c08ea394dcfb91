/*
 * Saves entities, and finds, counts or lists as refs those a query matches.
 */
package net.obnevex.protos.core.dal.api;

import java.util.List;

public interface AppEntityRepo<E, R, Q> {
    E save(E entity);

    List<E> findByQuery(Q query);

    List<R> findRefsByQuery(Q query);

    long countByQuery(Q query);
}
