/*
 * Ref to a user, with only id, name and short name.
 */
package net.obnevex.protos.core.infra.common.ref;

import lombok.NoArgsConstructor;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;
import net.obnevex.protos.users.infra.entity.AppUser;

@NoArgsConstructor
public class AppUserRef extends AppEntityRef {
    public AppUserRef(String id, String name, String shortName) {
        super(id, name, shortName);
    }

    /**
     * Takes the user's id, name and short name; no other user field is carried.
     */
    public static AppUserRef of(AppUser user) {
        return new AppUserRef(user.getId(), user.getName(), user.getShortName());
    }
}
