/*
 * Appends one log row per call, holding the event's wire string, the raw X-FASC-Nonce and
 * bizContent entries, and the fixed status 'success'. It never checks for an earlier row with the
 * same nonce.
 */
package kd.hr.hrcs.bussiness.service.esign.util;

import java.util.Map;

import kd.bos.db.DB;
import kd.hr.hrcs.bussiness.service.esign.impl.fadada.enu.CallBackEventType;

/**
 * 电子签回调工具。
 */
public class CallBackUtil {

	/**
	 * 记录已处理的回调。
	 */
	public static void updateInvokeSucess(CallBackEventType callBackEventType, Map<String, String> paramMap) {
		DB.update("INSERT INTO t_hrcs_esigncallback (event, nonce, bizcontent, status) VALUES (?, ?, ?, 'success')",
			callBackEventType.getX_FASC_Event(), paramMap.get("X-FASC-Nonce"), paramMap.get("bizContent"));
	}
}
