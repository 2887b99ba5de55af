/*
 * Field annotation kept at runtime so reflection can read whether a field is deserialized, true by
 * default.
 */
package app.network.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonFieldOption {

	boolean deserialize() default true;
}
