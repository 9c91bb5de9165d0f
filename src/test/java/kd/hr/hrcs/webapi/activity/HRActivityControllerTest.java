/*
 * Seeds bill 10 with two tasks for activity 20 owned by user 7, task 2 being the newer, and bill
 * 11 with one task owned by user 8.
 */
package kd.hr.hrcs.webapi.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.db.DB;

class HRActivityControllerTest {

	private final HRActivityController controller = new HRActivityController();

	@Test
	void consentsLatestPendingTaskOfItsHandlerOnly() {
		DB.update("INSERT INTO t_hrcs_activitytask (id, bizbillid, activityid, handlerid, createtime) VALUES"
			+ " (1, 10, 20, 7, TIMESTAMP '2026-01-01 00:00:00'), (2, 10, 20, 7, TIMESTAMP '2026-01-02 00:00:00'), (3, 11, 20, 8, NOW())");
		// Only task 2, the newest, is consented. A repeat call then finds it already handled, bill
		// 11 is refused because another user handles it, and bill 12 has no task.
		assertTrue(controller.consentInstance(7L, 10L, 20L).status());
		assertEquals("[pending, consented, pending]", DB.query("SELECT status FROM t_hrcs_activitytask ORDER BY id").stream()
			.map(task -> task.getString("status")).toList().toString());
		assertEquals("任务已处理。", controller.consentInstance(7L, 10L, 20L).message());
		assertEquals("任务已分配给其他用户。", controller.consentInstance(7L, 11L, 20L).message());
		assertEquals("主单据“12”下的活动“20”不存在。", controller.consentInstance(7L, 12L, 20L).message());
	}
}
