/*
 * Contract for six authorized-org lookups: admin orgs as a flat list, admin orgs with their
 * include-subordinates flags, and org teams grouped by classification, each for the list and the
 * F7 scene.
 */
package kd.hr.hrcs.mservice.api;

import kd.hr.hbp.common.model.AuthorizedOrgResult;
import kd.hr.hbp.common.model.AuthorizedOrgResultWithSub;
import kd.hr.hbp.common.model.AuthorizedOrgTeamResult;

/**
 * 业务数据权限服务：列表与 F7 上有权限的行政组织、组织团队。
 */
public interface IHRCSBizDataPermissionService {

	AuthorizedOrgResult getAuthorizedAdminOrgSet(Long userId, String appId, String entityNumber, String permItemId,
		String propKey);

	AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId, String appId, String entityNumber, String permItemId,
		String propKey);

	/**
	 * In the implementation shown, this form keeps each granted org with its flag instead of
	 * expanding subordinates into a list.
	 */
	AuthorizedOrgResultWithSub getAuthorizedAdminOrgsWithSub(Long userId, String appId, String entityNumber,
		String permItemId, String propKey);

	AuthorizedOrgResultWithSub getAuthorizedAdminOrgsF7WithSubInfo(Long userId, String appId, String entityNumber,
		String permItemId, String propKey);

	AuthorizedOrgTeamResult getAuthorizedOrgTeams(Long userId, String appId, String entityNumber, String permItemId,
		String propKey);

	AuthorizedOrgTeamResult getAuthorizedOrgTeamsF7(Long userId, String appId, String entityNumber, String permItemId,
		String propKey);
}
