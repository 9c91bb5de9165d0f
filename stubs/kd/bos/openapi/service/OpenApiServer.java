// Stand-in for the platform's OpenAPI host: serves the controllers named as arguments on 127.0.0.1:${openapi.port}.
package kd.bos.openapi.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.AnnotatedParameterizedType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.service.context.ServiceApiContext;

public class OpenApiServer {

	private static final Log LOGGER = LogFactory.getLog(OpenApiServer.class);

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(
			new InetSocketAddress("127.0.0.1", Integer.getInteger("openapi.port", 8080)), 0);
		for (String className : args) {
			Class<?> type = Class.forName(className);
			Object controller = type.getDeclaredConstructor().newInstance();
			for (Method method : type.getMethods()) {
				ApiGetMapping get = method.getAnnotation(ApiGetMapping.class);
				ApiPostMapping post = method.getAnnotation(ApiPostMapping.class);
				if (get != null || post != null) {
					String path = type.getAnnotation(ApiMapping.class).value() + (get != null ? get.value() : post.value());
					String verb = get != null ? "GET" : "POST";
					server.createContext(path, exchange -> serve(exchange, verb, path, controller, method));
				}
			}
		}
		server.start();
	}

	private static void serve(HttpExchange exchange, String verb, String path, Object controller, Method method)
		throws IOException {
		byte[] body = new byte[0];
		int code = 404;
		if (verb.equals(exchange.getRequestMethod()) && path.equals(exchange.getRequestURI().getPath())) {
			CustomApiResult<?> result = call(exchange, controller, method);
			boolean raw = ((AnnotatedParameterizedType) method.getAnnotatedReturnType())
				.getAnnotatedActualTypeArguments()[0].isAnnotationPresent(ApiResponseBody.class);
			String text = raw && result.status() ? (String) result.data() : SerializationUtils.toJsonString(result);
			body = text.getBytes(StandardCharsets.UTF_8);
			code = 200;
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static CustomApiResult<?> call(HttpExchange exchange, Object controller, Method method) {
		try {
			// the query string's pairs, then the body: a JSON object or form pairs
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean json = body.startsWith("{");
			Map<String, Object> params = json ? SerializationUtils.fromJsonString(body, Map.class) : new HashMap<>();
			for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + (json ? "" : body)).split("&")) {
				String[] keyValue = pair.split("=", 2);
				if (keyValue.length == 2) {
					params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
						URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
				}
			}
			Map<String, String> headers = new HashMap<>();
			exchange.getRequestHeaders().forEach((key, values) -> headers.put(key.toLowerCase(Locale.ROOT), values.get(0)));
			ServiceApiContext.setRequestHeaders(headers);
			Parameter[] parameters = method.getParameters();
			Object[] args = new Object[parameters.length];
			for (int i = 0; i < parameters.length; i++) {
				Object value = params.get(parameters[i].getName());
				if (value == null && parameters[i].getAnnotation(ApiParam.class).required()) {
					return CustomApiResult.fail("400", "required parameter[" + parameters[i].getName() + "] is missing");
				}
				args[i] = value == null ? null
					: parameters[i].getType() == Long.class ? Long.valueOf(value.toString()) : value.toString();
			}
			return (CustomApiResult<?>) method.invoke(controller, args);
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			LOGGER.warn("{} failed", method, cause);
			return CustomApiResult.fail("500", String.valueOf(cause));
		}
	}
}
