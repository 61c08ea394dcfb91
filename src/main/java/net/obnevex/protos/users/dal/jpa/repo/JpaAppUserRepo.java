/*
 * Stores and queries application users through JPA by extending a generic repository base with
 * user-specific filters and mapping. queryBuilder turns an AppUserQuery into criteria: group
 * membership, enabled flag, email, phone, and a permission restriction taken from the query's
 * allowed info. findByQuery, findRefsByQuery and countByQuery use the base implementation unless
 * the query carries contact criteria; in that case they load the queryBuilder results and filter
 * them in memory by name, email and phone. toJpa and fromJpa convert group and home-institution
 * references to and from their persistent mapping entities.
 */
package net.obnevex.protos.users.dal.jpa.repo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.obnevex.nuts.util.NBlankable;
import net.obnevex.protos.core.dal.jpa.common.JpaAppUserGroupRefMapping;
import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntityRefEntity;
import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntityRepoBase;
import net.obnevex.protos.core.dal.jpa.repo.JpaQueryBuilder;
import net.obnevex.protos.core.infra.common.ref.AppHomeInstitutionRef;
import net.obnevex.protos.core.infra.common.ref.AppUserGroupRef;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.decorator.GeneratorKeep;
import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;
import net.obnevex.protos.core.infra.model.security.AppPermissionInfo;
import net.obnevex.protos.users.dal.api.AppUserRepo;
import net.obnevex.protos.users.dal.jpa.entity.JpaAppUser;
import net.obnevex.protos.users.infra.entity.AppUser;
import net.obnevex.protos.users.infra.query.AppUserContactCriteria;
import net.obnevex.protos.users.infra.query.AppUserQuery;

import org.springframework.stereotype.Repository;

@GeneratorKeep
@Repository
public class JpaAppUserRepo
        extends JpaAppEntityRepoBase<AppUser, AppUserRef, AppUserQuery, JpaAppUser>
        implements AppUserRepo {

    public JpaAppUserRepo() {
        // Passes the domain, reference, query and JPA entity class tokens so the base class can
        // build typed queries and conversions for users.
        super(AppUser.class, AppUserRef.class, AppUserQuery.class, JpaAppUser.class);

    }

    @Override
    public JpaQueryBuilder<AppUser, AppUserRef, AppUserQuery, JpaAppUser> queryBuilder(AppUserQuery q) {
        // A null query becomes an empty AppUserQuery, so every where-selector below reads from a
        // non-null query.
        if (q == null) {
            q = new AppUserQuery();
        }
        return super.queryBuilder(q)
                .whereRefQuerySelectorMemberOf("groups", q.whereUserGroup())
                .whereRefQuerySelectorMemberOf("effectiveGroups", q.whereEffectiveUserGroup())
                .whereBooleanQuerySelector("enabled", q.whereUserEnabled())
                .whereStringQuerySelector("emailAddress", q.whereEmailAddress())
                .whereStringQuerySelector("phoneNumber", q.wherePhoneNumber())
                .doWith(me -> {
                    // restrict results to users matching the allowed permission (groups, users or owner)
                    AppPermissionInfo allowed = me.getQuery().getAllowed();
                    // With no allowed info the permission block adds nothing, and only the
                    // selectors above restrict the results.
                    if (allowed != null) {
                        boolean someGroups = allowed.getGroups() != null && allowed.getGroups().size() > 0;
                        boolean someUsers = allowed.getUsers() != null && allowed.getUsers().size() > 0;
                        // Group and user conditions are built as separate sub-builders from
                        // me.empty() and joined afterwards, so a user passes if it matches either
                        // one.
                        if (someGroups || someUsers) {
                            JpaQueryBuilder<AppUser, AppUserRef, AppUserQuery, JpaAppUser> g = null;
                            JpaQueryBuilder<AppUser, AppUserRef, AppUserQuery, JpaAppUser> u = null;
                            if (someGroups) {
                                g = me.empty();
                                // Only "read" and "write" have dedicated fields; any other name
                                // becomes a path segment, e.g. "publish" gives
                                // "permissions.otherPermissions.publish.groups".
                                switch (allowed.getName()) {
                                    case "read": {
                                        g.whereContainsVal2("permissions.readPermission.groups", allowed.getGroups());
                                        break;
                                    }
                                    case "write": {
                                        g.whereContainsVal2("permissions.writePermission.groups", allowed.getGroups());
                                        break;
                                    }
                                    default: {
                                        g.whereContainsVal2("permissions.otherPermissions." + allowed.getName() + ".groups", allowed.getGroups());
                                        break;
                                    }
                                }
                            }
                            if (someUsers) {
                                u = me.empty();
                                switch (allowed.getName()) {
                                    case "read": {
                                        u.whereContainsVal2("permissions.readPermission.users", allowed.getUsers());
                                        break;
                                    }
                                    case "write": {
                                        u.whereContainsVal2("permissions.writePermission.users", allowed.getUsers());
                                        break;
                                    }
                                    default: {
                                        u.whereContainsVal2("permissions.otherPermissions." + allowed.getName() + ".users", allowed.getUsers());
                                        break;
                                    }
                                }

                                // A listed user also grants access through the owner field, so the
                                // users branch matches either permission users or the owner.
                                JpaQueryBuilder<AppUser, AppUserRef, AppUserQuery, JpaAppUser> o = me.empty();
                                o.whereContainsVal2("permissions.owner", allowed.getUsers());
                                u = u.or(o);
                            }
                            // The combined group-or-user condition is ANDed onto the main builder,
                            // so it narrows the earlier selectors rather than replacing them.
                            if (g != null && u != null) {
                                me.and(g.or(u));
                            } else if (g != null) {
                                me.and(g);
                            } else if (u != null) {
                                me.and(u);
                            }
                        } else if (allowed.getAll() == null || !allowed.getAll()) {
                            me.whereFalse();
                        }
                    }
                });
    }

    @Override
    public List<AppUserRef> findRefsByQuery(AppUserQuery q) {
        if (q == null) {
            q = new AppUserQuery();
        }
        // A query flagged as never returns an empty, modifiable list without touching the
        // database.
        if(q.isNever()){
            return new ArrayList<>();
        }
        AppUserContactCriteria userContactCriteria = q.getUserContactCriteria();
        if (userContactCriteria == null) {
            return super.findRefsByQuery(q);
        } else {
            // Contact criteria are only applied in memory by findByQuery, so refs are derived from
            // the filtered full users instead of the base ref query.
            return findByQuery(q).stream().map(AppUserRef::of).toList();
        }
    }

    @Override
    public List<AppUser> findByQuery(AppUserQuery q) {
        if (q == null) {
            q = new AppUserQuery();
        }
        if(q.isNever()){
            return new ArrayList<>();
        }
        AppUserContactCriteria userContactCriteria = q.getUserContactCriteria();
        // Without contact criteria the base implementation runs; with them, the query-built list
        // is loaded completely and then filtered.
        if (userContactCriteria == null) {
            return super.findByQuery(q);
        } else {
            List<AppUser> baseResult = queryBuilder(q).getResultList();
            if (userContactCriteria != null) {
                baseResult = baseResult.stream().filter(x -> {
                            // A field is checked only when both the stored value and the criterion
                            // are non-blank; a blank on either side lets the user pass that check.
                            if (!NBlankable.isBlank(x.getFirstName()) && !NBlankable.isBlank(userContactCriteria.getFirstName())) {
                                if(!compareNames(x.getFirstName(),userContactCriteria.getFirstName())){
                                    return false;
                                }
                            }
                            if (!NBlankable.isBlank(x.getLastName()) && !NBlankable.isBlank(userContactCriteria.getLastName())) {
                                if(!compareNames(x.getLastName(),userContactCriteria.getLastName())){
                                    return false;
                                }
                            }
                            if (!NBlankable.isBlank(x.getEmailAddress()) && !NBlankable.isBlank(userContactCriteria.getEmailAddress())) {
                                if(!compareNames(x.getEmailAddress(),userContactCriteria.getEmailAddress())){
                                    return false;
                                }
                            }
                            // Phones use the same trimmed, case-insensitive equality as names, so
                            // "+1 555" and "+1555" do not match.
                            if (!NBlankable.isBlank(x.getPhoneNumber()) && !NBlankable.isBlank(userContactCriteria.getPhoneNumber())) {
                                if(!comparePhones(x.getPhoneNumber(),userContactCriteria.getPhoneNumber())){
                                    return false;
                                }
                            }
                            return true;
                        }
                ).collect(Collectors.toList());
            }
            return baseResult;
        }
    }

    @Override
    public long countByQuery(AppUserQuery q) {
        if(q==null){
            q=new AppUserQuery();
        }
        // A never-matching query counts as 0, consistent with findByQuery returning an empty list.
        if(q.isNever()){
            return 0;
        }
        AppUserContactCriteria userContactCriteria = q.getUserContactCriteria();
        if(userContactCriteria==null){
            return super.countByQuery(q);
        }else {
            // The in-memory contact filter cannot be counted in the database, so the count is the
            // size of the fully loaded, filtered list.
            return findByQuery(q).size();
        }
    }

    private boolean comparePhones(String a, String b) {
        return a.toLowerCase().trim().equals(b.toLowerCase().trim());
    }

    /**
     * Equality after lowercasing and trimming, so " Alice " matches "alice"; inner spacing must
     * still be identical.
     */
    private boolean compareNames(String a, String b) {
        return a.toLowerCase().trim().equals(b.toLowerCase().trim());
    }

    @Override
    public JpaAppUser toJpa(AppUser x) {
        JpaAppUser u = super.toJpa(x);
        // getGroups and getEffectiveGroups are dereferenced directly and must be non-null, whereas
        // a null home-institution set becomes an empty HashSet.
        u.setGroups(x.getGroups().stream().map(y -> ofJpaAppUserGroupRefMapping(x.getId(), y)).collect(Collectors.toSet()));
        u.setEffectiveGroups(x.getEffectiveGroups().stream().map(y -> ofJpaAppUserGroupRefMapping(x.getId(), y)).collect(Collectors.toSet()));
        u.setHomeInstitutions(x.getHomeInstitutions() == null ? new HashSet<>() : x.getHomeInstitutions().stream().map(this::ofJpaAppEntityRefEntity).collect(Collectors.toSet()));
        return u;
    }

    private JpaAppEntityRefEntity ofJpaAppEntityRefEntity(AppHomeInstitutionRef i) {
        // Reuses the instance jem.find returns for the ref's id, so an already stored reference is
        // not inserted again; otherwise the new entity is merged and the merge result is returned.
        JpaAppEntityRefEntity o = jem.find(JpaAppEntityRefEntity.class, i.getId());
        if (o != null) {
            return o;
        }
        return jem.merge(new JpaAppEntityRefEntity(i));
    }

    private JpaAppUserGroupRefMapping ofJpaAppUserGroupRefMapping(String userId, AppEntityRef y) {
        // The mapping's id comes from the user id and the group ref, and it is used to look up an
        // existing mapping before merging a new one.
        JpaAppUserGroupRefMapping u = new JpaAppUserGroupRefMapping(userId, y);
        JpaAppUserGroupRefMapping o = jem.find(JpaAppUserGroupRefMapping.class, u.getId());
        if (o != null) {
            return o;
        }
        return jem.merge(u);
    }

    @Override
    public AppUser fromJpa(JpaAppUser jpaObject) {
        AppUser appUser = super.fromJpa(jpaObject);
        // Each group ref is rebuilt only from the stored id, name and short name; the last two
        // constructor arguments are null, so those fields are not restored from the mapping.
        appUser.setGroups(jpaObject.getGroups().stream()
                .map(x -> new AppUserGroupRef(x.getGroupId(), x.getGroupName(), x.getGroupShortName(), null, null))
                .collect(Collectors.toSet())
        );
        appUser.setEffectiveGroups(jpaObject.getEffectiveGroups().stream()
                .map(x -> new AppUserGroupRef(x.getGroupId(), x.getGroupName(), x.getGroupShortName(), null, null))
                .collect(Collectors.toSet())
        );
        return appUser;
    }
}
