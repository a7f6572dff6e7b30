/*
 * Stand-in for the JSON name annotation of a shrunk JSON library, renamed pb.c_2 in the other
 * version's build (not served under this name). It only carries the JSON field name that the
 * other-version data classes FiConfig and GlobalColors give their fields; nothing reads it here.
 */
package pb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface c_2
{
	String value();
}
