/*
 * Field annotation kept at runtime, with a deserialize flag that defaults to true.
 */
package app.net.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedField {
    boolean deserialize() default true;
}
