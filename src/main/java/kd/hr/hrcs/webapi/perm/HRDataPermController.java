/*
 * Exposes HR data-permission lookups as GET endpoints. Every endpoint takes the same five required
 * parameters (user, app, entity number, permission item and property key), gets the
 * IHRCSBizDataPermissionService singleton and passes them unchanged to the service method of the
 * same name. The four administrative-org endpoints wrap the service result as it is. The two
 * org-team endpoints first pass it through convertToAuthorizedOtOpenResult, which turns a
 * classify-to-org map into a list of OrgTeamClassifyResult objects.
 */
package kd.hr.hrcs.webapi.perm;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.hr.hbp.common.model.AuthorizedOrgResult;
import kd.hr.hbp.common.model.AuthorizedOrgResultWithSub;
import kd.hr.hbp.common.model.AuthorizedOrgTeamResult;
import kd.hr.hrcs.mservice.HRCSBizDataPermissionService;
import kd.hr.hrcs.mservice.api.IHRCSBizDataPermissionService;
import kd.hr.hrcs.webapi.perm.model.AuthorizedOrgTeamOpenResult;
import kd.hr.hrcs.webapi.perm.model.OrgTeamClassifyResult;

/**
 * 数据权限接口
 *
 */
@ApiController(value = "getAuthorizedData", desc = "获取有权限的数据范围")
@ApiMapping(value = "/openapi/perm")
public class HRDataPermController {

	/**
	 * Returns the administrative orgs the user may access on lists as an ID detail list; nothing
	 * is checked or converted here, so whatever the service returns is wrapped in a success
	 * result.
	 */
	@ApiGetMapping(value = "/getAuthorizedAdminOrgSet", desc = "获取列表上有权限的行政组织范围_ID明细列表")
	public CustomApiResult<AuthorizedOrgResult> getAuthorizedAdminOrgSet(
			@ApiParam(value = "用户ID", required= true) Long userId,
			@ApiParam(value = "应用ID", required= true) String appId,
			@ApiParam(value = "实体编码", required= true) String entityNumber,
			@ApiParam(value = "权限项ID", required= true) String permItemId,
			@ApiParam(value = "属性key", required= true) String propKey) {
		IHRCSBizDataPermissionService instance = HRCSBizDataPermissionService.getInstance();
		AuthorizedOrgResult authorizedOrgResult = instance.getAuthorizedAdminOrgSet(userId, appId, entityNumber, permItemId, propKey);
		return CustomApiResult.success(authorizedOrgResult);
	}

	/**
	 * Same as getAuthorizedAdminOrgSet, but for F7, delegating to getAuthorizedAdminOrgsF7.
	 */
	@ApiGetMapping(value = "/getAuthorizedAdminOrgsF7", desc = "获取F7上有权限的行政组织范围_ID明细列表")
	public CustomApiResult<AuthorizedOrgResult> getAuthorizedAdminOrgsF7(
			@ApiParam(value = "用户ID", required= true) Long userId,
			@ApiParam(value = "应用ID", required= true) String appId,
			@ApiParam(value = "实体编码", required= true) String entityNumber,
			@ApiParam(value = "权限项ID", required= true) String permItemId,
			@ApiParam(value = "属性key", required= true) String propKey) {
		IHRCSBizDataPermissionService instance = HRCSBizDataPermissionService.getInstance();
		AuthorizedOrgResult authorizedOrgResult = instance.getAuthorizedAdminOrgsF7(userId, appId, entityNumber, permItemId, propKey);
		return CustomApiResult.success(authorizedOrgResult);
	}
	
	/**
	 * Like getAuthorizedAdminOrgSet, but the service returns AuthorizedOrgResultWithSub, which
	 * also carries whether subordinate orgs are included.
	 */
	@ApiGetMapping(value = "/getAuthorizedAdminOrgsWithSub", desc = "获取列表上有权限的行政组织范围_带包含下级信息")
	public CustomApiResult<AuthorizedOrgResultWithSub> getAuthorizedAdminOrgsWithSub(
			@ApiParam(value = "用户ID", required= true) Long userId,
			@ApiParam(value = "应用ID", required= true) String appId,
			@ApiParam(value = "实体编码", required= true) String entityNumber,
			@ApiParam(value = "权限项ID", required= true) String permItemId,
			@ApiParam(value = "属性key", required= true) String propKey) {
		IHRCSBizDataPermissionService instance = HRCSBizDataPermissionService.getInstance();
		AuthorizedOrgResultWithSub authorizedOrgResult = instance.getAuthorizedAdminOrgsWithSub(userId, appId, entityNumber, permItemId, propKey);
		return CustomApiResult.success(authorizedOrgResult);
	}
	
	/**
	 * F7 counterpart of getAuthorizedAdminOrgsWithSub, with the same result type and no
	 * conversion.
	 */
	@ApiGetMapping(value = "/getAuthorizedAdminOrgsF7WithSubInfo", desc = "获取F7上有权限的行政组织范围_带包含下级信息")
	public CustomApiResult<AuthorizedOrgResultWithSub> getAuthorizedAdminOrgsF7WithSubInfo(
			@ApiParam(value = "用户ID", required= true) Long userId,
			@ApiParam(value = "应用ID", required= true) String appId,
			@ApiParam(value = "实体编码", required= true) String entityNumber,
			@ApiParam(value = "权限项ID", required= true) String permItemId,
			@ApiParam(value = "属性key", required= true) String propKey) {
		IHRCSBizDataPermissionService instance = HRCSBizDataPermissionService.getInstance();
		AuthorizedOrgResultWithSub authorizedOrgResult = instance.getAuthorizedAdminOrgsF7WithSubInfo(userId, appId, entityNumber, permItemId, propKey);
		return CustomApiResult.success(authorizedOrgResult);
	}

	/**
	 * Unlike the admin-org endpoints, the service's AuthorizedOrgTeamResult is not returned
	 * directly; it is converted to AuthorizedOrgTeamOpenResult first.
	 */
	@ApiGetMapping(value = "/getAuthorizedOrgTeams", desc = "获取列表上有权限的组织团队_ID明细列表")
	public CustomApiResult<AuthorizedOrgTeamOpenResult> getAuthorizedOrgTeams(
			@ApiParam(value = "用户ID", required= true) Long userId,
			@ApiParam(value = "应用ID", required= true) String appId,
			@ApiParam(value = "实体编码", required= true) String entityNumber,
			@ApiParam(value = "权限项ID", required= true) String permItemId,
			@ApiParam(value = "属性key", required= true) String propKey) {
		IHRCSBizDataPermissionService instance = HRCSBizDataPermissionService.getInstance();
		AuthorizedOrgTeamResult authorizedOrgResult = instance.getAuthorizedOrgTeams(userId, appId, entityNumber, permItemId, propKey);
		AuthorizedOrgTeamOpenResult openResult = convertToAuthorizedOtOpenResult(authorizedOrgResult);
		return CustomApiResult.success(openResult);
	}

	/**
	 * F7 counterpart of getAuthorizedOrgTeams, using the same conversion.
	 */
	@ApiGetMapping(value = "/getAuthorizedOrgTeamsF7", desc = "获取F7上有权限的组织团队_ID明细列表")
	public CustomApiResult<AuthorizedOrgTeamOpenResult> getAuthorizedOrgTeamsF7(
			@ApiParam(value = "用户ID", required= true) Long userId,
			@ApiParam(value = "应用ID", required= true) String appId,
			@ApiParam(value = "实体编码", required= true) String entityNumber,
			@ApiParam(value = "权限项ID", required= true) String permItemId,
			@ApiParam(value = "属性key", required= true) String propKey) {
		IHRCSBizDataPermissionService instance = HRCSBizDataPermissionService.getInstance();
		AuthorizedOrgTeamResult authorizedOrgResult = instance.getAuthorizedOrgTeamsF7(userId, appId, entityNumber, permItemId, propKey);
		AuthorizedOrgTeamOpenResult openResult = convertToAuthorizedOtOpenResult(authorizedOrgResult);
		return CustomApiResult.success(openResult);
	}

	/**
	 * The argument must not be null, because isHasAllOrgPerm is called on it before anything else.
	 */
	private AuthorizedOrgTeamOpenResult convertToAuthorizedOtOpenResult(AuthorizedOrgTeamResult authorizedOrgResult) {
		// With permission on all orgs, the flagged result is returned at once and
		// setHasPermOrgTeams is never called.
		if(authorizedOrgResult.isHasAllOrgPerm()){
			return new AuthorizedOrgTeamOpenResult(true);
		}
		AuthorizedOrgTeamOpenResult openResult = new AuthorizedOrgTeamOpenResult(false);
		// Keys become classify ids and values become org id lists; the map must be non-null. For
		// example, {10:[1,2], 20:[3]} yields two entries, (10,[1,2]) and (20,[3]), in map
		// iteration order.
		Map<Long, List<Long>> hasPermOrgTeamMap = authorizedOrgResult.getHasPermOrgTeamMap();
		// The capacity equals the entry count, because each map entry adds exactly one element.
		List<OrgTeamClassifyResult> hasPermOrgTeams = Lists.newArrayListWithCapacity(hasPermOrgTeamMap.size());
		for(Map.Entry<Long, List<Long>> entry : hasPermOrgTeamMap.entrySet()){
			OrgTeamClassifyResult classifyResult = new OrgTeamClassifyResult();
			classifyResult.setOtClassifyId(entry.getKey());
			classifyResult.setOrgIds(entry.getValue());
			hasPermOrgTeams.add(classifyResult);
		}
		openResult.setHasPermOrgTeams(hasPermOrgTeams);
		return openResult;
	}

}
