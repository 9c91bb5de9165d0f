/*
 * Drives the callback endpoint through request headers placed on the context. After each step it
 * checks the reply body, the task's status and the number of log rows for nonce n-0001.
 */
package kd.hr.hrcs.webapi.esign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.openapi.service.context.ServiceApiContext;

class HRESignCallBackControllerTest {

	private final HRESignCallBackController controller = new HRESignCallBackController();

	@Test
	void onlyRightlySignedCallbackUpdatesTaskAndIsLogged() {
		DB.update("INSERT INTO t_hrcs_esignapp VALUES ('80000001', 'secret-1')");
		DB.update("INSERT INTO t_hrcs_esigntask VALUES ('st-1', 'signing')");
		Map<String, String> headers = new HashMap<>(Map.of("x-fasc-app-id", "80000001", "x-fasc-sign-type", "HMAC-SHA256",
			"x-fasc-timestamp", "1700000000000", "x-fasc-event", "sign-task-finished", "x-fasc-sign", "00"));
		ServiceApiContext.setRequestHeaders(headers);
		String bizContent = "{\"signTaskId\":\"st-1\"}";
		// With no nonce header the reply is still success, yet the later state check shows the
		// task was not updated.
		assertEquals("{\"msg\":\"success\"}", controller.fddEventCallback(bizContent).data());
		headers.put("x-fasc-nonce", "n-0001");
		assertEquals("{\"msg\":\"fail\"}", controller.fddEventCallback(bizContent).data());
		assertEquals("signing:0", state());
		// This is the value the test expects to pass verification for these headers, body and
		// secret. The task then takes the event string as its status, and one log row is written.
		headers.put("x-fasc-sign", "81f4033673181fb560e594cdb97c2edcbed552840ea398915a8288267aef6868");
		assertEquals("{\"msg\":\"success\"}", controller.fddEventCallback(bizContent).data());
		assertEquals("sign-task-finished:1", state());
	}

	private String state() {
		return DB.query("SELECT status FROM t_hrcs_esigntask").get(0).getString("status") + ":"
			+ DB.query("SELECT COUNT(*) n FROM t_hrcs_esigncallback WHERE nonce = 'n-0001'").get(0).getLong("n");
	}
}
