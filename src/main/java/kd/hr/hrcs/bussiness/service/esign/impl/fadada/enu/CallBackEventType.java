/*
 * Maps each supported callback event to its hyphenated wire string. FddCallBackService stores that
 * same text as the task status or the seal's verifystatus.
 */
package kd.hr.hrcs.bussiness.service.esign.impl.fadada.enu;

import java.util.Arrays;

/**
 * 电子签回调事件类型。
 */
public enum CallBackEventType {

	SIGN_TASK_FINISHED("sign-task-finished"),
	SIGN_TASK_SIGNED("sign-task-signed"),
	SIGN_TASK_SIGN_REJECTED("sign-task-sign-rejected"),
	SIGN_TASK_SIGN_FAILED("sign-task-sign-failed"),
	SEAL_VERIFY_SUCCESSED("seal-verify-successed"),
	SEAL_VERIFY_FAILED("seal-verify-failed"),
	CORP_AUTHORIZE("corp-authorize"),
	SEAL_AUTHORIZE_FREE_SIGN("seal-authorize-free-sign"),
	SIGN_TASK_CANCELED("sign-task-canceled"),
	SIGN_TASK_ABOLISH("sign-task-abolish");

	private final String xFascEvent;

	CallBackEventType(String xFascEvent) {
		this.xFascEvent = xFascEvent;
	}

	public String getX_FASC_Event() {
		return xFascEvent;
	}

	/**
	 * 事件ID对应的事件类型，不支持的事件返回 null。
	 */
	public static CallBackEventType tranEnum(String xFascEvent) {
		// Scans the ten constants for an exact, case-sensitive match; a null argument also gives
		// null.
		return Arrays.stream(values()).filter(type -> type.xFascEvent.equals(xFascEvent)).findFirst().orElse(null);
	}
}
