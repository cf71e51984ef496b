// Stands in for the customer core's IdP client: posts to the IdP under the setting idp.url.
package com.asiamiles.thirdparty.idp;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import de.hybris.platform.util.Config;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

public class IdpClient
{
	private static final ObjectMapper MAPPER = new ObjectMapper().setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	private final HttpClient httpClient = HttpClient.newHttpClient();

	public boolean introspect(final String accessToken)
	{
		return Boolean.TRUE.equals(post("/introspect", "token=" + accessToken, Map.class).get("active"));
	}

	/**
	 * Posts a form, given as a String, or else the body as JSON; returns the IdP's JSON answer, or null when it refuses.
	 */
	public <T> T post(final String path, final Object body, final Class<T> type)
	{
		final boolean form = body instanceof String;
		try
		{
			final HttpResponse<String> response = httpClient.send(
					HttpRequest.newBuilder(URI.create(Config.getString("idp.url", "https://idp.example") + path))
							.header("Content-Type", form ? "application/x-www-form-urlencoded" : "application/json")
							.POST(HttpRequest.BodyPublishers.ofString(form ? (String) body : MAPPER.writeValueAsString(body))).build(),
					HttpResponse.BodyHandlers.ofString());
			return response.statusCode() == 200 ? MAPPER.readValue(response.body(), type) : null;
		}
		catch (final IOException | InterruptedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
