// Stand-in for the platform's OpenAPI request context: the headers of the request being served, set by the host.
package kd.bos.openapi.service.context;

import java.util.HashMap;
import java.util.Map;

public final class ServiceApiContext {

	private static final ThreadLocal<Map<String, String>> HEADERS = ThreadLocal.withInitial(HashMap::new);

	public static void setRequestHeaders(Map<String, String> headers) {
		HEADERS.set(headers);
	}

	public static Request getRequest() {
		return HEADERS::get;
	}

	public interface Request {
		Map<String, String> getRequestHeaders();
	}
}
