package net.obnevex.protos.core.dal.jpa.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

/**
 * The ref class that the stored refs of a JPA field turn back into.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RequiredType {
    Class<? extends AppEntityRef> value();
}
