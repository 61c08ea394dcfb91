package net.obnevex.protos.users.dal.jpa.repo;

import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntityRepoBase;
import net.obnevex.protos.core.dal.jpa.repo.JpaQueryBuilder;
import net.obnevex.protos.core.infra.common.ref.AppUserPermissionRef;
import net.obnevex.protos.core.infra.decorator.Generated;
import net.obnevex.protos.users.dal.api.AppUserPermissionRepo;
import net.obnevex.protos.users.dal.jpa.entity.JpaAppUserPermission;
import net.obnevex.protos.users.infra.entity.AppUserPermission;
import net.obnevex.protos.users.infra.query.AppUserPermissionQuery;

import org.springframework.stereotype.Repository;

@Generated
@Repository
public class JpaAppUserPermissionRepo extends JpaAppEntityRepoBase<AppUserPermission, AppUserPermissionRef, AppUserPermissionQuery, JpaAppUserPermission> implements AppUserPermissionRepo {
    public JpaAppUserPermissionRepo() {
        super(AppUserPermission.class, AppUserPermissionRef.class, AppUserPermissionQuery.class, JpaAppUserPermission.class);
    }
    @Override
    public JpaQueryBuilder<AppUserPermission, AppUserPermissionRef, AppUserPermissionQuery, JpaAppUserPermission> queryBuilder(AppUserPermissionQuery q) {
        if(q==null){
            q=new AppUserPermissionQuery();
        }
        return super.queryBuilder(q);
    }
}
