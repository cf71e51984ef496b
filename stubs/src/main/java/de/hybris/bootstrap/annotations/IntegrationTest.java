// Stands in for the platform's integration test marker.
package de.hybris.bootstrap.annotations;

public @interface IntegrationTest
{
}
