/*
 * Contract for reading the latest task of a bill's activity, and for consenting to a task on a
 * user's behalf.
 */
package kd.hr.hrcs.mservice.api;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;

/**
 * 活动编排服务。
 */
public interface IHRCSActivityService {

	/**
	 * 主单据下活动的最新任务，没有时为 null。
	 */
	DynamicObject getLatestActivityTask(Long bizBillId, Long activityId);

	OperationResult consentTask(Long taskId, Long userId, String opinion);
}
