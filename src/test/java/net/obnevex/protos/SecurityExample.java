/*
 * Spring Boot program that stores a permission, groups and users through the three repositories
 * and prints the answers to a series of queries. save must run before print, since it fills the
 * fields whose ids print searches by. The static helpers build users, grants and record
 * permissions; group saves a group and returns its ref.
 */
package net.obnevex.protos;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.obnevex.protos.core.infra.common.ref.AppHomeInstitutionRef;
import net.obnevex.protos.core.infra.common.ref.AppUserGroupRef;
import net.obnevex.protos.core.infra.common.ref.AppUserPermissionRef;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.model.security.AppPermissionInfo;
import net.obnevex.protos.core.infra.model.security.AppRecordPermissions;
import net.obnevex.protos.core.infra.model.security.AppUserPermissionMode;
import net.obnevex.protos.core.infra.model.security.AppUserPermissionType;
import net.obnevex.protos.users.dal.api.AppUserGroupRepo;
import net.obnevex.protos.users.dal.api.AppUserPermissionRepo;
import net.obnevex.protos.users.dal.api.AppUserRepo;
import net.obnevex.protos.users.infra.entity.AppUser;
import net.obnevex.protos.users.infra.entity.AppUserGroup;
import net.obnevex.protos.users.infra.entity.AppUserPermission;
import net.obnevex.protos.users.infra.query.AppUserContactCriteria;
import net.obnevex.protos.users.infra.query.AppUserGroupQuery;
import net.obnevex.protos.users.infra.query.AppUserPermissionQuery;
import net.obnevex.protos.users.infra.query.AppUserQuery;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * The README's example: a Spring Boot caller of the repositories, on in-memory H2. The tests read
 * the records that it saves.
 */
@SpringBootApplication
public class SecurityExample {
    @Autowired
    AppUserRepo users;
    @Autowired
    AppUserGroupRepo groups;
    @Autowired
    AppUserPermissionRepo permissions;
    AppUserPermission read = new AppUserPermission();
    /**
     * Fixed id, reused by Bob's institution ref with another name and short name.
     */
    AppHomeInstitutionRef inst = new AppHomeInstitutionRef("inst-1", "Institute", "INST");
    AppUserGroupRef staff;
    AppUserGroupRef admins;
    AppUser alice;
    AppUser bob;
    AppUserGroup board = new AppUserGroup();

    public static void main(String[] args) {
        // The arguments lower logging to warn and hide the banner; getBean returns the
        // Spring-managed instance, with its repositories injected.
        SecurityExample example = SpringApplication.run(SecurityExample.class, "--logging.level.root=warn", "--spring.main.banner-mode=off")
                .getBean(SecurityExample.class);
        example.save();
        example.print();
    }

    void save() {
        read.setName("read-users");
        read.setModule("Users");
        read.setPermissionMode(AppUserPermissionMode.ALLOW);
        read.setPermissionType(AppUserPermissionType.READ);
        permissions.save(read);
        // read.getId() is set only because save wrote a generated id into read; the ref has no
        // short name.
        AppUserPermissionRef readRef = new AppUserPermissionRef(read.getId(), read.getName(), null);
        staff = group("staff", List.of(), Set.of());
        admins = group("admins", List.of(), Set.of());
        // In staff and admins, though her effective groups are set to staff alone.
        alice = user("Alice", "alice@example.org", true, Set.of(staff, admins));
        alice.setLastName("Martin");
        alice.setPhoneNumber(" +33 1 ");
        alice.setEffectiveGroups(Set.of(staff));
        alice.setHomeInstitutions(Set.of(inst));
        alice.setEffectivePermissions(Set.of(readRef));
        // Grants delete under that key of otherPermissions: group admins, an empty user set, null
        // name and all.
        alice.setPermissions(permissions("delete", grant(null, Set.of(admins.getId()), Set.of(), null)));
        users.save(alice);
        bob = user("Bob", null, true, Set.of(staff));
        bob.setEffectiveGroups(Set.of(admins));
        bob.setHomeInstitutions(Set.of(new AppHomeInstitutionRef(inst.getId(), "Renamed", "R")));
        // Only the owner is set, to Alice's id; every grant stays null.
        bob.setPermissions(new AppRecordPermissions());
        bob.getPermissions().setOwner(alice.getId());
        users.save(bob);
        AppUser carol = user("Carol", null, false, Set.of(staff));
        // Carol is disabled; read goes to staff with a null user set, write to Bob alone.
        carol.setPermissions(permissions("read", grant(null, Set.of(staff.getId()), null, null)));
        carol.getPermissions().setWritePermission(grant(null, null, Set.of(bob.getId()), null));
        users.save(carol);
        board.setName("board");
        // A list, so Bob is kept twice and in order.
        board.setOwners(List.of(AppUserRef.of(bob), AppUserRef.of(alice), AppUserRef.of(bob)));
        board.setChildren(Set.of(staff));
        board.setPermissions(Set.of(readRef));
        board.setEffectiveGroups(Set.of(admins));
        board.setEffectivePermissions(Set.of(readRef));
        board.setPhoto("board.png");
        board.setCustomKey("B");
        board.setShareFolder(true);
        board.setComposer(true);
        board.setEnabled(true);
        // Saved directly rather than through group, so photo, custom key and flags are kept.
        groups.save(board);
        // Owned by Alice with child admins, the group the child search in print looks for.
        group("council", List.of(AppUserRef.of(alice)), Set.of(admins));
    }

    void print() {
        System.out.println("job 7: " + permissions.findByQuery(new AppUserPermissionQuery()));
        AppUserQuery q = new AppUserQuery();
        q.whereEmailAddress().setValue("alice@example.org");
        System.out.println("job 1: " + users.findByQuery(q));
        q = new AppUserQuery();
        // Adds staff's id to the live selector; no copy is made.
        q.whereUserGroup().getIds().add(staff.getId());
        System.out.println("job 2: in staff " + names(users.findByQuery(q)));
        // Same q, so this search keeps the staff filter and adds enabled = true; the count uses
        // the same query.
        q.whereUserEnabled().setValue(true);
        System.out.println("job 2: in staff and enabled " + names(users.findByQuery(q)) + ", count " + users.countByQuery(q));
        for (String name : List.of("read", "write", "delete")) {
            q = new AppUserQuery();
            // A fresh query per name, with staff, admins and Alice's id in the grant.
            q.setAllowed(grant(name, Set.of(staff.getId(), admins.getId()), Set.of(alice.getId()), null));
            System.out.println("job 3: " + name + " allowed to staff, admins or Alice " + names(users.findByQuery(q)));
        }
        q = new AppUserQuery();
        q.setUserContactCriteria(new AppUserContactCriteria());
        q.getUserContactCriteria().setFirstName(" aLiCe ");
        System.out.println("job 4: first name ' aLiCe ' " + names(users.findByQuery(q)));
        // q still carries the first-name criteria; in JpaAppEntityRepoBase never adds 1 = 0, so
        // the list is empty and the count 0.
        q.setNever(true);
        System.out.println("job 5: never " + users.findByQuery(q) + " " + users.countByQuery(q));
        AppUserGroupQuery gq = new AppUserGroupQuery();
        gq.whereOwners().getIds().add(bob.getId());
        System.out.println("job 6: owned by Bob " + groups.findByQuery(gq));
        gq = new AppUserGroupQuery();
        gq.whereChildren().getIds().add(admins.getId());
        System.out.println("job 6: with child admins " + groups.findRefsByQuery(gq));
    }

    /**
     * Short name is the upper-cased name, e.g. staff gives STAFF; the ref comes from the saved
     * object, with photo and custom key null.
     */
    AppUserGroupRef group(String name, List<AppUserRef> owners, Set<AppUserGroupRef> children) {
        AppUserGroup g = new AppUserGroup();
        g.setName(name);
        g.setShortName(name.toUpperCase());
        g.setOwners(owners);
        g.setChildren(children);
        g = groups.save(g);
        return new AppUserGroupRef(g.getId(), g.getName(), g.getShortName(), null, null);
    }

    /**
     * name is the lower-cased first name, e.g. Alice gives alice; effective groups start empty.
     */
    static AppUser user(String firstName, String email, boolean enabled, Set<AppUserGroupRef> in) {
        AppUser u = new AppUser();
        u.setName(firstName.toLowerCase());
        u.setFirstName(firstName);
        u.setEmailAddress(email);
        u.setEnabled(enabled);
        u.setGroups(in);
        u.setEffectiveGroups(Set.of());
        return u;
    }

    static AppPermissionInfo grant(String name, Set<String> groups, Set<String> users, Boolean all) {
        AppPermissionInfo p = new AppPermissionInfo();
        p.setName(name);
        p.setGroups(groups);
        p.setUsers(users);
        p.setAll(all);
        return p;
    }

    /**
     * read and write fill their own grant; any other name becomes the only key of an immutable
     * otherPermissions map.
     */
    static AppRecordPermissions permissions(String name, AppPermissionInfo grant) {
        AppRecordPermissions p = new AppRecordPermissions();
        switch (name) {
            case "read" -> p.setReadPermission(grant);
            case "write" -> p.setWritePermission(grant);
            default -> p.setOtherPermissions(Map.of(name, grant));
        }
        return p;
    }

    static List<String> names(List<AppUser> users) {
        // Sorted, so output does not depend on the order results arrive in.
        return users.stream().map(AppUser::getFirstName).sorted().toList();
    }
}
