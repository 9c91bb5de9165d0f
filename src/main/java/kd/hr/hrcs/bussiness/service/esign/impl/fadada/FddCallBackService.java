/*
 * Checks the signature of one e-sign event callback and applies that event to a row of the
 * sign-task, seal or corporate table. An instance holds a single callback: the parameter map, the
 * claimed signature, the timestamp and the event type, all fixed when it is constructed. The event
 * methods do not check the signature themselves, so checkService has to run before any of them.
 * Each event method parses bizContent and runs one UPDATE. It returns the success JSON if a row
 * changed and the fail JSON if none did.
 */
package kd.hr.hrcs.bussiness.service.esign.impl.fadada;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.hr.hrcs.bussiness.service.esign.impl.fadada.enu.CallBackEventType;

/**
 * 电子签回调服务：验签，并按事件更新签署任务、印章和企业。
 */
public class FddCallBackService {

	private static final String SUCCESS = "{\"msg\":\"success\"}";

	private static final String FAIL = "{\"msg\":\"fail\"}";

	private final Map<String, String> paramMap;

	private final String sign;

	private final String timestamp;

	private final CallBackEventType callBackEventType;

	public FddCallBackService(Map<String, String> paramMap, String sign, String timestamp,
		CallBackEventType callBackEventType) {
		this.paramMap = paramMap;
		this.sign = sign;
		this.timestamp = timestamp;
		this.callBackEventType = callBackEventType;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public CallBackEventType getCallBackEventType() {
		return callBackEventType;
	}

	/**
	 * 验签。
	 */
	public boolean checkService() {
		// The secret is looked up by the X-FASC-App-Id entry of the map. An unknown app ID gives
		// no rows, and the signature is rejected before any hashing. If several rows match, the
		// first one is used.
		List<DynamicObject> apps = DB.query("SELECT appsecret FROM t_hrcs_esignapp WHERE appid = ?",
			paramMap.get("X-FASC-App-Id"));
		if (apps.isEmpty()) {
			return false;
		}
		// Every map entry goes into the signed text, including the app ID and bizContent. Keys are
		// sorted in natural String order, each entry is written as key=value, and the entries are
		// joined with &, so {b=2, a=1} becomes a=1&b=2.
		String signText = paramMap.entrySet().stream().sorted(Map.Entry.comparingByKey())
			.map(param -> param.getKey() + "=" + param.getValue()).collect(Collectors.joining("&"));
		try {
			String signTextHash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
				.digest(signText.getBytes(StandardCharsets.UTF_8)));
			// The secret keys an HMAC of the timestamp. Those 32 bytes then key a second HMAC over
			// the lower-case hex SHA-256 of the signed text, so the same parameters sent at
			// another timestamp need a different signature.
			byte[] key = hmacSha256(apps.get(0).getString("appsecret").getBytes(StandardCharsets.UTF_8), timestamp);
			// Hex case is ignored, and a null claimed signature gives false rather than an
			// exception.
			return HexFormat.of().formatHex(hmacSha256(key, signTextHash)).equalsIgnoreCase(sign);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String signTaskFinished() {
		return updateSignTask();
	}

	public String signTaskSigned() {
		return updateSignTask();
	}

	public String signTaskSignReject() {
		return updateSignTask();
	}

	public String signTaskSignFailed() {
		return updateSignTask();
	}

	public String cancelTask() {
		return updateSignTask();
	}

	public String abolishTask() {
		return updateSignTask();
	}

	public String sealVerify() {
		Map<String, Object> bizContent = bizContent();
		return result(DB.update("UPDATE t_hrcs_esignseal SET sealid = ?, verifystatus = ? WHERE verifyid = ?",
			bizContent.get("sealId"), callBackEventType.getX_FASC_Event(), bizContent.get("verifyId")));
	}

	public String sealAuthorizeFreeSign() {
		Map<String, Object> bizContent = bizContent();
		return result(DB.update("UPDATE t_hrcs_esignseal SET businessid = ? WHERE sealid = ?",
			bizContent.get("businessId"), bizContent.get("sealId")));
	}

	public String corporateAuth() {
		Map<String, Object> bizContent = bizContent();
		return result(DB.update("UPDATE t_hrcs_esigncorp SET opencorpid = ?, authresult = ? WHERE clientcorpid = ?",
			bizContent.get("openCorpId"), bizContent.get("authResult"), bizContent.get("clientCorpId")));
	}

	/**
	 * All six sign-task methods use this update. The status becomes the event's wire string, for
	 * example sign-task-finished, on the row whose signtaskid equals bizContent's signTaskId. An
	 * unknown ID changes no row and yields the fail JSON.
	 */
	private String updateSignTask() {
		return result(DB.update("UPDATE t_hrcs_esigntask SET status = ? WHERE signtaskid = ?",
			callBackEventType.getX_FASC_Event(), bizContent().get("signTaskId")));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> bizContent() {
		return SerializationUtils.fromJsonString(paramMap.get("bizContent"), Map.class);
	}

	private String result(int count) {
		return count > 0 ? SUCCESS : FAIL;
	}

	private static byte[] hmacSha256(byte[] key, String text) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}
}
