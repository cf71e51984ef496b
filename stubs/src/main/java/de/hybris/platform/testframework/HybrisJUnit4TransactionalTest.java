// Stands in for the platform's transactional test base; the stand-in keeps no transactions.
package de.hybris.platform.testframework;

public abstract class HybrisJUnit4TransactionalTest
{
}
