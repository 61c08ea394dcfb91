/*
 * JPA embeddable that stores one authenticator's state inside its owning entity's row: a reference
 * to the authenticator type, success, failure and state timestamps, counters, a lock flag, a
 * string payload map and a nested challenge.
 */
package net.obnevex.protos.users.dal.jpa.model;

import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Embedded;
import jakarta.persistence.FetchType;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.time.Instant;
import java.util.Map;

import lombok.Data;

import net.obnevex.protos.core.dal.jpa.common.JpaAppEntityRefEmbeddable;
import net.obnevex.protos.core.dal.jpa.entity.RequiredType;
import net.obnevex.protos.core.infra.common.ref.AppAuthenticatorRef;
import net.obnevex.protos.core.infra.decorator.ForModule;

@ForModule(value = "Core")
@Embeddable
@Data
public class JpaAppAuthenticatorInfoEmbeddable {
    /**
     * Embedded reference whose columns sit in the owner's table, marked as an AppAuthenticatorRef.
     */
    @Embedded
    @RequiredType(AppAuthenticatorRef.class)
    private JpaAppEntityRefEmbeddable type;

    @Temporal(TemporalType.TIMESTAMP)
    private Instant lastSuccessDate;
    @Temporal(TemporalType.TIMESTAMP)
    private Instant lastFailDate;
    @Temporal(TemporalType.TIMESTAMP)
    private Instant lastStateDate;

    private String pendingMessage;
    /**
     * Eager fetch loads the payload map with its owner.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    private Map<String,String> payload;

    /**
     * Primitive counters start at zero and cannot hold null.
     */
    private long successCount;
    private long failCount;
    private long lastFailCount;

    private boolean locked;

    @Embedded
    private JpaAppAuthenticatorChallengeEmbeddable retypePassword;

}
