// Stands in for the platform's unit test marker.
package de.hybris.bootstrap.annotations;

public @interface UnitTest
{
}
