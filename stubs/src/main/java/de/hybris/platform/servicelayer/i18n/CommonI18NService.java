// Stands in for the platform's i18n service: the session's language.
package de.hybris.platform.servicelayer.i18n;

import de.hybris.platform.core.model.c2l.LanguageModel;

public class CommonI18NService
{
	private final LanguageModel currentLanguage;

	public CommonI18NService(final LanguageModel currentLanguage)
	{
		this.currentLanguage = currentLanguage;
	}

	/**
	 * Fixed at construction; the platform's follows the session's language.
	 */
	public LanguageModel getCurrentLanguage()
	{
		return currentLanguage;
	}
}
