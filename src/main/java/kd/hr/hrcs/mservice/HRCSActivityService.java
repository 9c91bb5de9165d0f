/*
 * Finds the newest task of an activity under a business bill, and records a user's consent to a
 * task. consentTask reads the task's status and handler, and reports a refusal as an error message
 * in the returned result instead of throwing. Otherwise it marks the task consented with one
 * UPDATE. getInstance always hands out the same instance.
 */
package kd.hr.hrcs.mservice;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.hr.hrcs.mservice.api.IHRCSActivityService;

/**
 * 活动编排服务实现。
 */
public class HRCSActivityService implements IHRCSActivityService {

	private static final String PENDING = "pending";

	private static final HRCSActivityService INSTANCE = new HRCSActivityService();

	public static IHRCSActivityService getInstance() {
		return INSTANCE;
	}

	@Override
	public DynamicObject getLatestActivityTask(Long bizBillId, Long activityId) {
		// Orders by newest createtime, and between two tasks with equal createtime takes the
		// higher id. Only the id column comes back.
		List<DynamicObject> tasks = DB.query("SELECT id FROM t_hrcs_activitytask WHERE bizbillid = ? AND activityid = ?"
			+ " ORDER BY createtime DESC, id DESC LIMIT 1", bizBillId, activityId);
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	@Override
	public OperationResult consentTask(Long taskId, Long userId, String opinion) {
		OperationResult result = new OperationResult();
		DynamicObject task = DB.query("SELECT status, handlerid FROM t_hrcs_activitytask WHERE id = ?", taskId).get(0);
		if (!PENDING.equals(task.getString("status"))) {
			result.getAllErrorInfo().add(new OperateInfo(ResManager.loadKDString("任务已处理。",
				"HRCSActivityService_0", "hrmp-hrcs-webapi")));
		} else if (task.get("handlerid") != null && task.getLong("handlerid") != userId) {
			result.getAllErrorInfo().add(new OperateInfo(ResManager.loadKDString("任务已分配给其他用户。",
				"HRCSActivityService_1", "hrmp-hrcs-webapi")));
		} else {
			// A task with no handler is claimed here, because the consenting user is stored as its
			// handler.
			DB.update("UPDATE t_hrcs_activitytask SET status = 'consented', handlerid = ?, opinion = ? WHERE id = ?",
				userId, opinion, taskId);
		}
		return result;
	}
}
