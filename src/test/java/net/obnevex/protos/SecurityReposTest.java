/*
 * Checks the user, group and permission repositories against one fixture that SecurityExample
 * saves once, before any test runs. Each test builds a query object, sets criteria on it, and
 * compares the repository's find, ref and count results with the expected users, groups or
 * permissions. Several tests add criteria to the same query and check that the result shrinks. The
 * helpers at the end build queries the tests repeat.
 */
package net.obnevex.protos;

import static net.obnevex.protos.SecurityExample.grant;
import static net.obnevex.protos.SecurityExample.names;
import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;
import java.util.Set;

import net.obnevex.protos.core.infra.common.ref.AppUserGroupRef;
import net.obnevex.protos.core.infra.common.ref.AppUserPermissionRef;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.model.security.AppPermissionInfo;
import net.obnevex.protos.users.infra.query.AppUserContactCriteria;
import net.obnevex.protos.users.infra.query.AppUserGroupQuery;
import net.obnevex.protos.users.infra.query.AppUserPermissionQuery;
import net.obnevex.protos.users.infra.query.AppUserQuery;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

// Reads back what the example saves.
@SpringBootTest
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SecurityReposTest {
    /**
     * Fixture holding the saved entities and the repositories under test, reached as users, groups
     * and permissions.
     */
    @Autowired
    SecurityExample e;
    /**
     * Used only for the raw JPQL count of group mapping rows in savesUserAndLoadsItBack.
     */
    @PersistenceContext
    EntityManager em;

    /**
     * The PER_CLASS lifecycle lets this non-static method use the injected fixture. It runs once,
     * so every test reads the same rows, and the tests only query them.
     */
    @BeforeAll
    void save() {
        e.save();
    }

    @Test
    void savesUserAndLoadsItBack() {
        // Alice is the only direct member of admins.
        assertEquals(List.of(e.alice), e.users.findByQuery(in(e.admins)));
        // Bob's home institution is the stored one, as it is; each user has its own mapping rows
        assertEquals(Set.of(e.inst), e.users.findByQuery(effectivelyInAdmins()).get(0).getHomeInstitutions());
        // The staff group has three mapping rows, matching the three users that the
        // staff-or-admins query finds below.
        assertEquals(3L, em.createQuery("select count(m) from AppUserGroupRefMapping m where m.groupId = :g")
                .setParameter("g", e.staff.getId()).getSingleResult());
    }

    @Test
    void filtersUsersByGroupEnabledEmailAndPhone() {
        // Group ids in one criterion act as alternatives, so staff or admins yields all three
        // users.
        AppUserQuery q = in(e.staff, e.admins);
        assertEquals(List.of("Alice", "Bob", "Carol"), names(e.users.findByQuery(q)));
        assertEquals(3, e.users.countByQuery(q));
        assertEquals(3, e.users.findRefsByQuery(q).size());
        // Setting enabled to false on the same query narrows the three users to Carol.
        q.whereUserEnabled().setValue(false);
        assertEquals(List.of("Carol"), names(e.users.findByQuery(q)));
        q = new AppUserQuery();
        // The spaces around the number do not stop the match, and only Alice's stored phone
        // matches.
        q.wherePhoneNumber().setValue(" +33 1 ");
        assertEquals(List.of("Alice"), names(e.users.findByQuery(q)));
        // The effective-group criterion finds Bob, not Alice. Adding Alice's email then leaves no
        // one, so both criteria must hold.
        q = effectivelyInAdmins();
        assertEquals(List.of("Bob"), names(e.users.findByQuery(q)));
        q.whereEmailAddress().setValue("alice@example.org");
        assertEquals(0, e.users.countByQuery(q));
    }

    @Test
    void filtersUsersByContactCriteriaInMemory() {
        AppUserQuery q = new AppUserQuery();
        AppUserContactCriteria c = new AppUserContactCriteria();
        q.setUserContactCriteria(c);
        // Matching on the first name ignores case and surrounding spaces.
        c.setFirstName(" aLICE ");
        assertEquals(List.of("Alice"), names(e.users.findByQuery(q)));
        assertEquals(1, e.users.countByQuery(q));
        assertEquals(List.of(AppUserRef.of(e.alice)), e.users.findRefsByQuery(q));
        // a blank criterion, or a blank stored value, passes
        c.setFirstName(" ");
        c.setEmailAddress("ALICE@example.org ");
        c.setPhoneNumber("+33 1");
        assertEquals(List.of("Alice", "Bob", "Carol"), names(e.users.findByQuery(q)));
        // Without the space the phone no longer matches Alice, while Bob and Carol still pass
        // under the blank rule above.
        c.setPhoneNumber("+331");
        assertEquals(List.of("Bob", "Carol"), names(e.users.findByQuery(q)));
        c.setPhoneNumber(null);
        // With the phone cleared, the last name drops Alice and keeps Bob and Carol.
        c.setLastName("Dupont");
        assertEquals(List.of("Bob", "Carol"), names(e.users.findByQuery(q)));
    }

    @Test
    void restrictsUsersByAllowedPermission() {
        Set<String> staff = Set.of(e.staff.getId());
        Set<String> admins = Set.of(e.admins.getId());
        // Each case grants one permission name to staff or admins and checks which users it
        // admits.
        assertEquals(List.of("Carol"), allowed(grant("read", staff, null, null)));
        assertEquals(List.of(), allowed(grant("write", staff, null, null)));
        assertEquals(List.of("Alice"), allowed(grant("delete", admins, null, null)));
        assertEquals(List.of(), allowed(grant("share", admins, null, null)));
        // User ids also select users: the write grant tied to Bob admits Carol.
        assertEquals(List.of("Carol"), allowed(grant("write", null, Set.of(e.bob.getId()), null)));
        assertEquals(List.of("Bob"), allowed(grant("delete", null, Set.of(e.alice.getId()), null)));
        // Groups and users together widen the result: staff alone admits Carol, and adding Alice
        // brings in Bob.
        AppPermissionInfo either = grant("read", staff, Set.of(e.alice.getId()), null);
        assertEquals(List.of("Bob", "Carol"), allowed(either));
        // With no groups or users, the last argument decides: true admits all three users, false
        // or null admits none.
        assertEquals(3, allowed(grant("read", null, null, true)).size());
        assertEquals(List.of(), allowed(grant("read", null, null, false)));
        assertEquals(List.of(), allowed(grant("read", null, null, null)));
        AppUserQuery q = new AppUserQuery();
        q.setAllowed(either);
        // Adding enabled true drops Carol, the disabled user found earlier, and leaves Bob.
        q.whereUserEnabled().setValue(true);
        assertEquals(List.of("Bob"), names(e.users.findByQuery(q)));
    }

    @Test
    void neverQueryBuildsNothing() {
        AppUserQuery q = new AppUserQuery();
        q.setNever(true);
        // a permission with groups and no name would fail if the query were built
        q.setAllowed(grant(null, Set.of("G"), null, null));
        // All three find methods return empty results or zero.
        assertEquals(List.of(), e.users.findByQuery(q));
        assertEquals(List.of(), e.users.findRefsByQuery(q));
        assertEquals(0, e.users.countByQuery(q));
    }

    @Test
    void savesAndFiltersGroups() {
        AppUserGroupQuery q = new AppUserGroupQuery();
        // Bob owns only board.
        q.whereOwners().getIds().add(e.bob.getId());
        assertEquals(List.of(e.board), e.groups.findByQuery(q));
        q = new AppUserGroupQuery();
        q.whereOwners().getIds().add(e.alice.getId());
        // Alice owns board and council. The names are sorted because the order of the refs is not
        // asserted.
        assertEquals(List.of("board", "council"), e.groups.findRefsByQuery(q).stream().map(AppUserGroupRef::getName).sorted().toList());
        assertEquals(2, e.groups.countByQuery(q));
        // Requiring admins as a child keeps council. Also requiring admins as an effective group
        // leaves none.
        q.whereChildren().getIds().add(e.admins.getId());
        assertEquals("council", e.groups.findByQuery(q).get(0).getName());
        q.whereEffectiveGroups().getIds().add(e.admins.getId());
        assertEquals(0, e.groups.countByQuery(q));
        q = new AppUserGroupQuery();
        // With both permission criteria set to read, only board matches.
        q.whereUserPermissions().getIds().add(e.read.getId());
        q.whereEffectivePermissions().getIds().add(e.read.getId());
        assertEquals(List.of(e.board), e.groups.findByQuery(q));
    }

    @Test
    void savesAndFindsPermissions() {
        AppUserPermissionQuery q = new AppUserPermissionQuery();
        // An empty query returns every permission, and the count below shows read is the only one
        // saved.
        assertEquals(List.of(e.read), e.permissions.findByQuery(q));
        // The ref holds the id, the name read-users and null as its third value.
        assertEquals(List.of(new AppUserPermissionRef(e.read.getId(), "read-users", null)), e.permissions.findRefsByQuery(q));
        assertEquals(1, e.permissions.countByQuery(q));
    }

    /**
     * Every id goes into the same user-group criterion, so a user in any listed group matches. The
     * method is static because it uses no fixture.
     */
    static AppUserQuery in(AppUserGroupRef... in) {
        AppUserQuery q = new AppUserQuery();
        for (AppUserGroupRef g : in) {
            q.whereUserGroup().getIds().add(g.getId());
        }
        return q;
    }

    /**
     * This is an instance method because it reads the injected fixture.
     */
    AppUserQuery effectivelyInAdmins() {
        AppUserQuery q = new AppUserQuery();
        q.whereEffectiveUserGroup().getIds().add(e.admins.getId());
        return q;
    }

    /**
     * Runs a query restricted only by the given permission and returns the names of the users it
     * matches.
     */
    List<String> allowed(AppPermissionInfo allowed) {
        AppUserQuery q = new AppUserQuery();
        q.setAllowed(allowed);
        return names(e.users.findByQuery(q));
    }
}
