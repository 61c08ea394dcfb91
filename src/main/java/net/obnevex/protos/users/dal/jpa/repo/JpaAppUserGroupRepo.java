package net.obnevex.protos.users.dal.jpa.repo;

import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntityRepoBase;
import net.obnevex.protos.core.dal.jpa.repo.JpaQueryBuilder;
import net.obnevex.protos.core.infra.common.ref.AppUserGroupRef;
import net.obnevex.protos.core.infra.decorator.Generated;
import net.obnevex.protos.users.dal.api.AppUserGroupRepo;
import net.obnevex.protos.users.dal.jpa.entity.JpaAppUserGroup;
import net.obnevex.protos.users.infra.entity.AppUserGroup;
import net.obnevex.protos.users.infra.query.AppUserGroupQuery;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Generated
@Repository
@Transactional
public class JpaAppUserGroupRepo extends JpaAppEntityRepoBase<AppUserGroup, AppUserGroupRef, AppUserGroupQuery, JpaAppUserGroup> implements AppUserGroupRepo {
    public JpaAppUserGroupRepo() {
        super(AppUserGroup.class, AppUserGroupRef.class, AppUserGroupQuery.class, JpaAppUserGroup.class);
    }
    @Override
    public JpaQueryBuilder<AppUserGroup, AppUserGroupRef, AppUserGroupQuery, JpaAppUserGroup> queryBuilder(AppUserGroupQuery q) {
        if(q==null){
            q=new AppUserGroupQuery();
        }
        return super.queryBuilder(q)
                .whereRefQuerySelector("permissions",q.whereUserPermissions())
                .whereRefQuerySelector("owners",q.whereOwners())
                .whereRefQuerySelector("children",q.whereChildren())
                .whereRefQuerySelector("effectiveGroups",q.whereEffectiveGroups())
                .whereRefQuerySelector("effectivePermissions",q.whereEffectivePermissions())
                ;
    }
}
