/*
 * Receives e-signature event callbacks and acknowledges them with a small JSON body. The handler
 * reads the signing headers, falling back to lower-case names, and puts them with the body into
 * one parameter map. Blank bodies, missing required values, the URL-verification event and event
 * names with no enum value are all answered with the success body and not processed. For the rest,
 * FddCallBackService is built from the map, checks the signature, and runs the handler that invoke
 * selects by event type. CallBackUtil then records the call. The two static reply objects are
 * shared by all requests.
 */
package kd.hr.hrcs.webapi.esign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.service.context.ServiceApiContext;
import kd.bos.util.CollectionUtils;
import kd.hr.hrcs.bussiness.service.esign.impl.fadada.FddCallBackService;
import kd.hr.hrcs.bussiness.service.esign.impl.fadada.enu.CallBackEventType;
import kd.hr.hrcs.bussiness.service.esign.util.CallBackUtil;
import kd.hr.hrcs.webapi.esign.constant.FddConst;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @ClassName HRESignCallBackController
 * @Description HR电子签回调服务
 */
@ApiController(value = "HRESignCallBack", desc = "HR电子签回调服务")
@ApiMapping(value = "/openapi/hresign/fdd")
public class HRESignCallBackController implements FddConst {

    private final static Log LOGGER = LogFactory.getLog(HRESignCallBackController.class);

    // 成功
    private final static CustomApiResult<@ApiResponseBody String> success = CustomApiResult.success("{\"msg\":\"success\"}");
    // 失败
    private final static CustomApiResult<@ApiResponseBody String> fail = CustomApiResult.success("{\"msg\":\"fail\"}");

    /**
     * Returns the fail body only when signature verification fails; every other early exit returns
     * the success body. Both bodies are wrapped by CustomApiResult.success, so they differ only in
     * the msg value.
     */
    @ApiPostMapping(value = "/callBackService", desc = "hrESign callBackService for fadada")
    public CustomApiResult<@ApiResponseBody String> fddEventCallback(@ApiParam("bizContent") String bizContent) {
        LOGGER.info("hrESign callBackService start");
        // An empty body is acknowledged at once, before any header is read.
        if (StringUtils.isBlank(bizContent)) {
            LOGGER.warn("bizContent is null");
            return success;
        }
        // Headers come from the current request context, so this method only works inside a live
        // API call.
        Map<String, String> requestHeaders = ServiceApiContext.getRequest().getRequestHeaders();
        LOGGER.info("hrESign callBackService requestHeaders:{}", SerializationUtils.toJsonString(requestHeaders));
        String appId = getHeadVal(requestHeaders, X_FASC_APP_ID);
        String signType = getHeadVal(requestHeaders, X_FASC_SIGN_TYPE);
        String sign = getHeadVal(requestHeaders, X_FASC_SIGN);
        String timestamp = getHeadVal(requestHeaders, X_FASC_TIMESTAMP);
        String nonce = getHeadVal(requestHeaders, X_FASC_NONCE);
        String event = getHeadVal(requestHeaders, X_FASC_EVENT);

        // Capacity 6 matches the six entries put below; the signature itself is kept out of the
        // map and passed on separately.
        Map<String, String> paramMap = new HashMap<>(6);
        paramMap.put(X_FASC_APP_ID, appId);
        // A missing sign type defaults to HMAC-SHA256, so it never fails the required-value check.
        paramMap.put(X_FASC_SIGN_TYPE, StringUtils.isNotBlank(signType) ? signType : "HMAC-SHA256");
        paramMap.put(X_FASC_TIMESTAMP, timestamp);
        paramMap.put(X_FASC_NONCE, nonce);
        paramMap.put(X_FASC_EVENT, event);
        paramMap.put("bizContent", bizContent);
        LOGGER.info("hr电子签法大大回调服务 reqParamMap={}", SerializationUtils.toJsonString(paramMap));
        // Any blank map value or a blank signature stops processing here, but the caller still
        // gets the success body.
        if (!checkRequiredParams(paramMap, sign)) return success;
        if (StringUtils.isBlank(event)) {
            LOGGER.warn("reqParam[event] is null, please check param:{}", X_FASC_EVENT);
            return success;
        }
        // The URL-verification event gets the success body without signature verification or any
        // handler.
        if (TEST_ENV_EVENT.equals(event)) {
            return success;
        }

        // tranEnum maps the raw event header to an enum value; an empty result means the event has
        // no handler, and it is acknowledged and ignored.
        CallBackEventType callBackEventType = CallBackEventType.tranEnum(event);
        if (ObjectUtils.isEmpty(callBackEventType)) {
            LOGGER.warn("invoke callBackEventType not yet supported, please confirm that it has been implemented:{}", X_FASC_EVENT);
            return success;
        }

        FddCallBackService fddCallBackService = new FddCallBackService(paramMap, sign, timestamp, callBackEventType);
        // 验签
        if (!fddCallBackService.checkService()) return fail;

        // The handler's message becomes the response body as it is.
        CustomApiResult<@ApiResponseBody String> res = CustomApiResult.success(invoke(fddCallBackService));
        LOGGER.info("hrESign callBackService res{}", SerializationUtils.toJsonString(res));
        LOGGER.info("hrESign callBackService end");
        return res;
    }

    /**
     * Runs the handler that matches the event type and returns its message.
     */
    private String invoke(FddCallBackService fddCallBackService) {
        CallBackEventType callBackEventType = fddCallBackService.getCallBackEventType();
        LOGGER.info("invoke callBackEventType={}", callBackEventType.getX_FASC_Event());
        String resultMsg = "";
        switch (callBackEventType) {
            case SIGN_TASK_FINISHED:
                resultMsg = fddCallBackService.signTaskFinished();
                break;
            case SIGN_TASK_SIGNED:
                resultMsg = fddCallBackService.signTaskSigned();
                break;
            case SIGN_TASK_SIGN_REJECTED:
                resultMsg = fddCallBackService.signTaskSignReject();
                break;
            case SIGN_TASK_SIGN_FAILED:
                resultMsg = fddCallBackService.signTaskSignFailed();
                break;
            case SEAL_VERIFY_SUCCESSED:
            // Both seal verification outcomes go to one handler, which has to tell them apart
            // itself.
            case SEAL_VERIFY_FAILED:
                resultMsg = fddCallBackService.sealVerify();
                break;
            case CORP_AUTHORIZE:
                resultMsg = fddCallBackService.corporateAuth();
                break;
            case SEAL_AUTHORIZE_FREE_SIGN:
                resultMsg = fddCallBackService.sealAuthorizeFreeSign();
                break;
            case SIGN_TASK_CANCELED:
                resultMsg = fddCallBackService.cancelTask();
                break;
            case SIGN_TASK_ABOLISH:
                resultMsg = fddCallBackService.abolishTask();
                break;
            // Enum values with no case here get the success body and no handler runs.
            default:
                LOGGER.info("hrESign callBackService event:{} Not configured " +
                        "on [kd.hr.hrcs.webapi.esign.HRESignCallBackController.EventType], please cofug", callBackEventType.getX_FASC_Event());
                resultMsg = "{\"msg\":\"success\"}";
                break;
        }

        // The invocation is recorded after every branch, the default included; if a handler
        // throws, this line is skipped.
        CallBackUtil.updateInvokeSucess(callBackEventType, fddCallBackService.getParamMap());
        return resultMsg;
    }

    /**
     * Tries the exact header name first, then its lower-case form, e.g. "X-FASC-Event" then
     * "x-fasc-event"; the result is null if neither exists, and "" for a blank key.
     */
    private String getHeadVal(Map<String, String> requestHeaders, String key) {
        if (StringUtils.isBlank(key)) {
            return "";
        }
        String headVal = requestHeaders.get(key);
        if (StringUtils.isBlank(headVal)) {
            headVal = requestHeaders.get(key.toLowerCase(Locale.ROOT));
        }
        return headVal;
    }

    /**
     * Collects one message per blank value, logs them joined by commas, and returns false if there
     * are any. The order of map entries follows HashMap iteration, and the sign message always
     * comes last.
     */
    private boolean checkRequiredParams(Map<String, String> paramMap, String sign) {
        List<String> paramErrList = new ArrayList<>(6);
        for (Map.Entry<String, String> param : paramMap.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if (StringUtils.isBlank(value)) {
                paramErrList.add("required parameter[" + key + "] is null");
            }
        }

        if (StringUtils.isBlank(sign)) {
            paramErrList.add("required parameter[sign] is null");
        }

        if (CollectionUtils.isNotEmpty(paramErrList)) {
            LOGGER.warn(String.join(",", paramErrList));
            return false;
        }

        return true;
    }

}
