/*
 * Request header names read by the callback controller and used as parameter-map keys, plus the
 * event name that is acknowledged without processing.
 */
package kd.hr.hrcs.webapi.esign.constant;

/**
 * @ClassName: FddConst
 * @Description: 相关常量
 */
public interface FddConst {

    String X_FASC_APP_ID = "X-FASC-App-Id";
    String X_FASC_SIGN_TYPE = "X-FASC-Sign-Type";
    String X_FASC_SIGN = "X-FASC-Sign";
    String X_FASC_TIMESTAMP = "X-FASC-Timestamp";
    String X_FASC_EVENT = "X-FASC-Event";
    String X_FASC_NONCE = "X-FASC-Nonce";
    String TEST_ENV_EVENT = "notifyUrlVerify";

}
