// Stand-in for the Lancet build-time target annotation.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TargetClass {
    /**
     * Lancet's TargetClass also has a scope member, but this stub declares only value, so a hook
     * that passes scope does not compile against it.
     */
    String value();
}
