/*
 * Collects JPQL conditions for one repository query and runs it as an entity list, a ref list or a
 * count. Each where method appends a parenthesized condition and puts its values in a parameter
 * map shared with builders made by empty, so or and and can merge branches while createQuery binds
 * every parameter. Selector methods skip empty or null selectors.
 */
package net.obnevex.protos.core.dal.jpa.repo;

import jakarta.persistence.TypedQuery;
import jakarta.persistence.metamodel.Attribute;
import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.ManagedType;
import jakarta.persistence.metamodel.MapAttribute;
import jakarta.persistence.metamodel.PluralAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.Type;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import lombok.Getter;

import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntity;
import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntityRepoBase;
import net.obnevex.protos.core.infra.entity.AppEntity;
import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;
import net.obnevex.protos.core.infra.query.AppEntityQuery;
import net.obnevex.protos.core.infra.query.BooleanQuerySelector;
import net.obnevex.protos.core.infra.query.RefQuerySelector;
import net.obnevex.protos.core.infra.query.StringQuerySelector;

/**
 * Builds a JPQL query on a repository's entity from conditions ANDed together. Values go in as
 * parameters, and a condition on a collection is a subquery, so no row is repeated or dropped.
 */
public class JpaQueryBuilder<E extends AppEntity, R extends AppEntityRef, Q extends AppEntityQuery, J extends JpaAppEntity> {
    private final JpaAppEntityRepoBase<E, R, Q, J> repo;
    @Getter
    private final Q query;
    /**
     * Shared with builders from empty, so parameter names stay unique across them.
     */
    private final Map<String, Object> parameters;
    /**
     * Null means no condition, so the query matches every row.
     */
    private String where;

    public JpaQueryBuilder(JpaAppEntityRepoBase<E, R, Q, J> repo, Q query) {
        this(repo, query, new HashMap<>());
    }

    private JpaQueryBuilder(JpaAppEntityRepoBase<E, R, Q, J> repo, Q query, Map<String, Object> parameters) {
        this.repo = repo;
        this.query = query;
        this.parameters = parameters;
    }

    public JpaQueryBuilder<E, R, Q, J> whereRefQuerySelector(String field, RefQuerySelector selector) {
        // Tests the id of each stored ref, e.g. owners becomes owners.id.
        return whereIds(field + ".id", selector);
    }

    public JpaQueryBuilder<E, R, Q, J> whereRefQuerySelectorMemberOf(String field, RefQuerySelector selector) {
        // Tests groupId, where JpaAppUserGroupRefMapping keeps a group's id.
        return whereIds(field + ".groupId", selector);
    }

    public JpaQueryBuilder<E, R, Q, J> whereBooleanQuerySelector(String field, BooleanQuerySelector selector) {
        return whereEquals(field, selector.getValue());
    }

    public JpaQueryBuilder<E, R, Q, J> whereStringQuerySelector(String field, StringQuerySelector selector) {
        return whereEquals(field, selector.getValue());
    }

    /**
     * Matches records whose value or collection at the dotted path holds any of the values. After
     * a map attribute, the next segment is the key.
     */
    public JpaQueryBuilder<E, R, Q, J> whereContainsVal2(String path, Collection<?> values) {
        EntityType<J> entity = entityType();
        ManagedType<?> type = entity;
        String[] names = path.split("\\.");
        StringBuilder from = new StringBuilder(entity.getName() + " x");
        String value = "x";
        String keys = "";
        // Each segment extends the path; a collection or association is joined as j plus the index
        // and the path restarts there. For c.id with c a collection: join x.c j0, then j0.id,
        // ending in where j0.id in (:p0).
        for (int i = 0; i < names.length; i++) {
            Attribute<?, ?> attribute = type.getAttribute(names[i]);
            value += "." + names[i];
            if (attribute.isCollection() || attribute.isAssociation()) {
                from.append(" join ").append(value).append(" j").append(i);
                value = "j" + i;
                if (attribute instanceof MapAttribute) {
                    // Takes the next segment as the key: for m.read.groups with m a map, the key
                    // test is key(j0) = :p0, the next join is j2, and the values get :p1.
                    keys += " and key(" + value + ") = " + parameter(names[++i]);
                }
            }
            // Entity and embeddable types become the type for the next lookup; a segment naming
            // none of its attributes makes getAttribute throw.
            Type<?> t = attribute instanceof PluralAttribute<?, ?, ?> p ? p.getElementType() : ((SingularAttribute<?, ?>) attribute).getType();
            if (t instanceof ManagedType<?> m) {
                type = m;
            }
        }
        return where("e.id in (select x.id from " + from + " where " + value + " in (" + parameter(values) + ")" + keys + ")");
    }

    public JpaQueryBuilder<E, R, Q, J> whereFalse() {
        // Always false: lists are empty and the count is 0.
        return where("1 = 0");
    }

    public JpaQueryBuilder<E, R, Q, J> doWith(Consumer<JpaQueryBuilder<E, R, Q, J>> consumer) {
        consumer.accept(this);
        return this;
    }

    /**
     * A new builder on the same query and parameters, without conditions; this one stays as it is.
     */
    public JpaQueryBuilder<E, R, Q, J> empty() {
        // Conditions built on the result can then be merged back with or or and.
        return new JpaQueryBuilder<>(repo, query, parameters);
    }

    public JpaQueryBuilder<E, R, Q, J> or(JpaQueryBuilder<E, R, Q, J> other) {
        where = where == null || other.where == null ? null : "(" + where + " or " + other.where + ")";
        return this;
    }

    public JpaQueryBuilder<E, R, Q, J> and(JpaQueryBuilder<E, R, Q, J> other) {
        // This builder takes the other's condition; the other is unchanged.
        return other.where == null ? this : where(other.where);
    }

    public List<E> getResultList() {
        return createQuery("e", repo.getJpaClass()).getResultList().stream().map(repo::fromJpa).toList();
    }

    @SuppressWarnings("unchecked")
    public List<R> getRefList() {
        // Selects only id, name and short name, so extra fields of the ref class stay null.
        return createQuery("e.id, e.name, e.shortName", Object[].class).getResultList().stream()
                .map(r -> (R) repo.ref(repo.getRefClass(), (String) r[0], (String) r[1], (String) r[2])).toList();
    }

    public long getResultCount() {
        return createQuery("count(e)", Long.class).getSingleResult();
    }

    private <T> TypedQuery<T> createQuery(String select, Class<T> type) {
        // Conditions refer to the root alias e.
        TypedQuery<T> q = repo.getJem().createQuery("select " + select + " from " + entityType().getName() + " e"
                + (where == null ? "" : " where " + where), type);
        parameters.forEach(q::setParameter);
        return q;
    }

    private EntityType<J> entityType() {
        return repo.getJem().getMetamodel().entity(repo.getJpaClass());
    }

    private JpaQueryBuilder<E, R, Q, J> whereIds(String path, RefQuerySelector selector) {
        return selector.getIds().isEmpty() ? this : whereContainsVal2(path, selector.getIds());
    }

    private JpaQueryBuilder<E, R, Q, J> whereEquals(String field, Object value) {
        return value == null ? this : where("e." + field + " = " + parameter(value));
    }

    private String parameter(Object value) {
        // Named by the current count: the first is :p0, the next :p1.
        String name = "p" + parameters.size();
        parameters.put(name, value);
        return ":" + name;
    }

    private JpaQueryBuilder<E, R, Q, J> where(String condition) {
        where = (where == null ? "" : where + " and ") + "(" + condition + ")";
        return this;
    }
}
