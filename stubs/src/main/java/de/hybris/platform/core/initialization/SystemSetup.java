// Stands in for the platform's system setup annotation, which marks the hooks that initialization calls.
package de.hybris.platform.core.initialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SystemSetup
{
	String extension() default "";

	Process process() default Process.INIT;

	Type type() default Type.ESSENTIAL;

	enum Process
	{
		INIT
	}

	enum Type
	{
		ESSENTIAL
	}
}
