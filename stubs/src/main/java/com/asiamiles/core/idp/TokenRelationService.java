// Stands in for the customer core's token relation service: saves the relation.
package com.asiamiles.core.idp;

import com.asiamiles.core.model.TokenRelationModel;

import de.hybris.platform.servicelayer.model.ModelService;

import javax.annotation.Resource;

public class TokenRelationService
{
	@Resource
	private ModelService modelService;

	public void saveTokenRelation(final TokenRelationModel relation)
	{
		modelService.save(relation);
	}
}
