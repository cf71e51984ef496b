// Stands in for the platform's user group item.
package de.hybris.platform.core.model.user;

import de.hybris.platform.core.model.security.PrincipalGroupModel;

public class UserGroupModel extends PrincipalGroupModel
{
}
