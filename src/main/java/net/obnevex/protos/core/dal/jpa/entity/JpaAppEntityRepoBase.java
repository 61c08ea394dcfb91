/*
 * Base of the JPA repositories: converts domain entities to their JPA form and back by reflection,
 * and runs queries through JpaQueryBuilder. save gives a missing id a random UUID, merges the JPA
 * copy and converts the result back; find and count build a JpaQueryBuilder, which reads the
 * entity manager and classes through the getters.
 */
package net.obnevex.protos.core.dal.jpa.entity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;

import net.obnevex.protos.core.dal.jpa.common.JpaAppEntityRefEmbeddable;
import net.obnevex.protos.core.dal.jpa.common.JpaAppPermissionGrant;
import net.obnevex.protos.core.dal.jpa.common.JpaAppRecordPermissionsEmbeddable;
import net.obnevex.protos.core.dal.jpa.repo.JpaQueryBuilder;
import net.obnevex.protos.core.infra.entity.AppEntity;
import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;
import net.obnevex.protos.core.infra.model.security.AppPermissionInfo;
import net.obnevex.protos.core.infra.model.security.AppRecordPermissions;
import net.obnevex.protos.core.infra.query.AppEntityQuery;

import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ReflectionUtils;

/**
 * toJpa and fromJpa copy fields by name: plain values, refs to and from their stored forms, and
 * record permissions; values of other types are left to the subclass.
 */
@Getter
@Transactional
public abstract class JpaAppEntityRepoBase<E extends AppEntity, R extends AppEntityRef, Q extends AppEntityQuery, J extends JpaAppEntity> {
    /**
     * Marks a null or unconvertible value: copy then leaves the target field as instantiation set
     * it instead of writing anything.
     */
    private static final Object UNKNOWN = new Object();
    private static final Set<Class<?>> PERMISSION_TYPES = Set.of(AppRecordPermissions.class, AppPermissionInfo.class,
            JpaAppRecordPermissionsEmbeddable.class, JpaAppPermissionGrant.class);
    private final Class<E> entityClass;
    private final Class<R> refClass;
    private final Class<Q> queryClass;
    private final Class<J> jpaClass;
    @PersistenceContext
    protected EntityManager jem;

    protected JpaAppEntityRepoBase(Class<E> entityClass, Class<R> refClass, Class<Q> queryClass, Class<J> jpaClass) {
        this.entityClass = entityClass;
        this.refClass = refClass;
        this.queryClass = queryClass;
        this.jpaClass = jpaClass;
    }

    public E save(E entity) {
        if (entity.getId() == null) {
            // The id is written into the caller's object too, so it can be read after save
            // returns.
            entity.setId(UUID.randomUUID().toString());
        }
        // merge hands back the managed copy, which is converted again, so the result is a new
        // object, not the argument.
        return fromJpa(jem.merge(toJpa(entity)));
    }

    public List<E> findByQuery(Q query) {
        return queryBuilder(query).getResultList();
    }

    public List<R> findRefsByQuery(Q query) {
        return queryBuilder(query).getRefList();
    }

    public long countByQuery(Q query) {
        return queryBuilder(query).getResultCount();
    }

    public JpaQueryBuilder<E, R, Q, J> queryBuilder(Q query) {
        JpaQueryBuilder<E, R, Q, J> builder = new JpaQueryBuilder<>(this, query);
        // A never query gets the condition 1 = 0: lists come back empty and counts 0.
        return query.isNever() ? builder.whereFalse() : builder;
    }

    public J toJpa(E entity) {
        return copy(entity, jpaClass);
    }

    public E fromJpa(J jpaObject) {
        return copy(jpaObject, entityClass);
    }

    public AppEntityRef ref(Class<?> type, String id, String name, String shortName) {
        // type needs a no-arg constructor and must extend AppEntityRef; fields a subclass adds,
        // such as photo in AppUserGroupRef, stay null.
        AppEntityRef ref = (AppEntityRef) BeanUtils.instantiateClass(type);
        ref.setId(id);
        ref.setName(name);
        ref.setShortName(shortName);
        return ref;
    }

    private <T> T copy(Object from, Class<T> type) {
        // Walks the target's fields, superclasses included, static and final ones skipped, and
        // takes the same-named source field; a target field with no namesake keeps its default.
        // RequiredType is read from the source field, so it acts when a JPA object is copied back.
        T to = BeanUtils.instantiateClass(type);
        ReflectionUtils.doWithFields(type, target -> {
            Field field = ReflectionUtils.findField(from.getClass(), target.getName());
            if (field != null) {
                field.setAccessible(true);
                target.setAccessible(true);
                RequiredType required = field.getAnnotation(RequiredType.class);
                Object value = convert(field.get(from), target.getGenericType(), required == null ? null : required.value());
                if (value != UNKNOWN) {
                    target.set(to, value);
                }
            }
        }, ReflectionUtils.COPYABLE_FIELDS);
        return to;
    }

    private Object convert(Object value, Type type, Class<?> refType) {
        Class<?> c = (Class<?>) (type instanceof ParameterizedType p ? p.getRawType() : type);
        // A stored ref becomes the RequiredType class if given, else the target class.
        Class<?> ref = refType == null ? c : refType;
        if (value == null) {
            return UNKNOWN;
        } else if (value instanceof Collection<?> values) {
            // Lists keep order and duplicates; any other collection target becomes a HashSet.
            Collection<Object> out = List.class.isAssignableFrom(c) ? new ArrayList<>() : new HashSet<>();
            values.forEach(v -> out.add(convert(v, typeArgument(type, 0), refType)));
            // One unconvertible element drops the whole collection, e.g. refs aimed at
            // JpaAppEntityRefEntity elements, which are left to the subclass.
            return out.contains(UNKNOWN) ? UNKNOWN : out;
        } else if (value instanceof Map<?, ?> values) {
            Map<Object, Object> out = new HashMap<>();
            values.forEach((k, v) -> out.put(k, convert(v, typeArgument(type, 1), refType)));
            return out;
        } else if (value instanceof AppEntityRef r && c == JpaAppEntityRefEmbeddable.class) {
            return new JpaAppEntityRefEmbeddable(r);
        } else if (value instanceof JpaAppEntityRefEmbeddable r) {
            return ref(ref, r.getId(), r.getName(), r.getShortName());
        } else if (value instanceof JpaAppEntityRefEntity r) {
            return ref(ref, r.getId(), r.getName(), r.getShortName());
        } else if (PERMISSION_TYPES.contains(c)) {
            // AppPermissionInfo copied into JpaAppPermissionGrant keeps only groups and users, as
            // the grant has no name or all field.
            return copy(value, c);
        }
        // Primitive targets take the boxed value; other values pass only when already an instance
        // of the target, as the same object.
        return c.isPrimitive() || c.isInstance(value) ? value : UNKNOWN;
    }

    private static Type typeArgument(Type type, int index) {
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }
}
