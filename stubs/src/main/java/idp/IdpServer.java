// Stands in for the OpenID Connect identity provider: publishes its key, issues codes and tokens, introspects and keeps sessions alive.
package idp;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.RsaSigner;

public final class IdpServer
{
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final HttpServer server;
	private final KeyPair keyPair;
	private final String kid = UUID.randomUUID().toString();
	/** Claims of the users signed in, by one-time code. */
	private final Map<String, Map<String, String>> codes = new HashMap<>();
	/** Claims of the sessions, by refresh token. */
	private final Map<String, Map<String, String>> sessions = new HashMap<>();
	/** The active access token and the id token of each session, by refresh token. */
	private final Map<String, String[]> sessionTokens = new HashMap<>();

	public IdpServer(final int port) throws IOException, NoSuchAlgorithmException
	{
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keyPair = generator.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(final String[] args) throws Exception
	{
		System.out.println("IdP stand-in at " + new IdpServer(Integer.parseInt(args[0])).getUrl());
	}

	public String getUrl()
	{
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	/**
	 * Signs the user in and answers a one-time code, as the login page's redirect would.
	 */
	public synchronized String authorize(final String clientId, final String sub, final String accessRight,
			final String partnerCode)
	{
		final String code = UUID.randomUUID().toString();
		codes.put(code, Map.of("azp", clientId, "sub", sub, "access_right", accessRight, "partner_code", partnerCode));
		return code;
	}

	private synchronized void handle(final HttpExchange exchange) throws IOException
	{
		final String path = exchange.getRequestURI().getPath();
		final byte[] body = exchange.getRequestBody().readAllBytes();
		Object answer = null;
		if ("/jwk".equals(path))
		{
			final RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
			answer = Map.of("keys", List.of(Map.of("kty", "RSA", "kid", kid, "n",
					base64Url(key.getModulus()), "e", base64Url(key.getPublicExponent()))));
		}
		else if ("/authorize".equals(path))
		{
			final Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			// The user's claims come from the query and the code is answered in the body, whereas
			// an OpenID Connect provider shows a login page and redirects with the code.
			answer = authorize(query.get("client_id"), query.get("sub"), query.get("access_right"), query.get("partner_code"));
		}
		else if ("/token".equals(path))
		{
			answer = token(parse(new String(body, StandardCharsets.UTF_8)));
		}
		else if ("/introspect".equals(path))
		{
			final String token = parse(new String(body, StandardCharsets.UTF_8)).get("token");
			answer = Map.of("active", sessionTokens.values().stream().anyMatch(tokens -> tokens[0].equals(token)));
		}
		else if ("/keepalive".equals(path))
		{
			final Map<?, ?> request = MAPPER.readValue(body, Map.class);
			final boolean known = sessionTokens.values().stream().anyMatch(
					tokens -> tokens[0].equals(request.get("access_token")) && tokens[1].equals(request.get("id_token")));
			answer = Map.of("message", known ? "session kept alive" : "session unknown");
		}
		final byte[] response = answer == null ? new byte[0]
				: answer instanceof String ? ((String) answer).getBytes(StandardCharsets.UTF_8) : MAPPER.writeValueAsBytes(answer);
		exchange.sendResponseHeaders(answer == null ? 400 : 200, response.length == 0 ? -1 : response.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(response);
		}
	}

	private Map<String, String> token(final Map<String, String> form) throws IOException
	{
		final String refreshToken;
		// Client credentials and redirect_uri are not checked, unlike an OAuth 2.0 token endpoint.
		if ("authorization_code".equals(form.get("grant_type")) && codes.containsKey(form.get("code")))
		{
			refreshToken = UUID.randomUUID().toString();
			sessions.put(refreshToken, codes.remove(form.get("code")));
		}
		else if ("refresh_token".equals(form.get("grant_type")) && sessions.containsKey(form.get("refresh_token")))
		{
			refreshToken = form.get("refresh_token");
		}
		else
		{
			// This leads to a 400 with an empty body, whereas OAuth 2.0 calls for a JSON error
			// such as invalid_grant.
			return null;
		}
		final Map<String, String> claims = new HashMap<>(sessions.get(refreshToken));
		claims.put("jti", UUID.randomUUID().toString());
		final String accessToken = JwtHelper.encode(MAPPER.writeValueAsString(claims),
				new RsaSigner((RSAPrivateKey) keyPair.getPrivate()), Map.of("kid", kid)).getEncoded();
		// The id token is a random string, not a signed JWT as OpenID Connect requires.
		final String idToken = UUID.randomUUID().toString();
		sessionTokens.put(refreshToken, new String[] { accessToken, idToken });
		return Map.of("access_token", accessToken, "id_token", idToken, "refresh_token", refreshToken);
	}

	private static String base64Url(final BigInteger value)
	{
		return Base64.getUrlEncoder().withoutPadding().encodeToString(value.toByteArray());
	}

	private static Map<String, String> parse(final String form)
	{
		final Map<String, String> values = new HashMap<>();
		for (final String pair : form.split("&"))
		{
			final String[] nameAndValue = pair.split("=", 2);
			values.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
					nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
		}
		return values;
	}
}
