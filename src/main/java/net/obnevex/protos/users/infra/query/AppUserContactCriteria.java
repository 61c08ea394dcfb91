/*
 * Contact fields a user query can carry: names, email and phone.
 */
package net.obnevex.protos.users.infra.query;

import lombok.Data;

@Data
public class AppUserContactCriteria {
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String phoneNumber;
}
