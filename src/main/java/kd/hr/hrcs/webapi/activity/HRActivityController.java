/*
 * Exposes one POST endpoint that approves the newest task of an activity under a main bill on
 * behalf of a given user. It fetches the activity service singleton, looks up the latest task for
 * the bill and activity pair, and passes that task's id to the service's consent call. The reply
 * is a success result, a failure carrying the service's error messages, or a failure saying the
 * activity does not exist.
 */
package kd.hr.hrcs.webapi.activity;

import java.util.Locale;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.hr.hrcs.mservice.HRCSActivityService;
import kd.hr.hrcs.mservice.api.IHRCSActivityService;

@ApiController(value = "hractivity", desc = "活动编排接口")
@ApiMapping("/openapi/hractivity")
public class HRActivityController {

    @ApiPostMapping("/consent")
    public CustomApiResult<Void> consentInstance(@ApiParam(value = "用户ID", required = true) Long userId,
        @ApiParam(value = "主单据ID", required = true) Long bizBillId,
        @ApiParam(value = "活动ID", required = true) Long activityId) {
        IHRCSActivityService instance = HRCSActivityService.getInstance();
        // A null item means the service found no task for this bill and activity pair, which leads
        // to the not-found branch below.
        DynamicObject item = instance.getLatestActivityTask(bizBillId, activityId);
        if (Objects.nonNull(item)) {
            // The task's "id" field identifies it to the consent call; the last argument is always
            // passed as an empty string.
            OperationResult result = instance.consentTask(item.getLong("id"), userId, "");
            if (result.isSuccess()) {
                return CustomApiResult.success(null);
            } else {
                // All error messages are joined with a newline, e.g. messages "A" and "B" become
                // "A\nB"; if the result holds no errors, the message is "".
                return CustomApiResult.fail("", result.getAllErrorInfo().stream().map(OperateInfo::getMessage)
                    .reduce((acc, it) -> acc + "\n" + it).orElse(""));
            }
        } else {
            // Locale.ROOT keeps formatting independent of the server locale; %1$s takes bizBillId
            // and %2$s takes activityId.
            return CustomApiResult.fail("", String
                .format(Locale.ROOT,
                    ResManager.loadKDString("主单据“%1$s”下的活动“%2$s”不存在。",
                        "HRActivityController_0", "hrmp-hrcs-webapi"), bizBillId, activityId));
        }
    }

}
