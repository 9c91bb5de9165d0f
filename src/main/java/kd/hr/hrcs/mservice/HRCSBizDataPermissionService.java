/*
 * Answers which admin orgs or org teams a user may see for one app, entity, permission item and
 * property, in either the list or the F7 scene. Each public method reads the matching grants once,
 * and one of three shapers builds the result. Any grant flagged allorg wins, giving the all-org
 * flag with an empty collection. Grants without a classification ID are admin-org grants, and
 * grants with one are org-team grants.
 */
package kd.hr.hrcs.mservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.hr.hbp.common.model.AuthorizedOrgResult;
import kd.hr.hbp.common.model.AuthorizedOrgResultWithSub;
import kd.hr.hbp.common.model.AuthorizedOrgTeamResult;
import kd.hr.hrcs.mservice.api.IHRCSBizDataPermissionService;

/**
 * 业务数据权限服务实现。
 */
public class HRCSBizDataPermissionService implements IHRCSBizDataPermissionService {

	/**
	 * These are the stored scene values. List and F7 grants are separate rows, and no method
	 * merges the two scenes.
	 */
	private static final String LIST = "list";

	private static final String F7 = "f7";

	private static final HRCSBizDataPermissionService INSTANCE = new HRCSBizDataPermissionService();

	public static IHRCSBizDataPermissionService getInstance() {
		return INSTANCE;
	}

	@Override
	public AuthorizedOrgResult getAuthorizedAdminOrgSet(Long userId, String appId, String entityNumber,
		String permItemId, String propKey) {
		return adminOrgs(queryGrants(userId, appId, entityNumber, permItemId, propKey, LIST, false));
	}

	@Override
	public AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId, String appId, String entityNumber,
		String permItemId, String propKey) {
		return adminOrgs(queryGrants(userId, appId, entityNumber, permItemId, propKey, F7, false));
	}

	@Override
	public AuthorizedOrgResultWithSub getAuthorizedAdminOrgsWithSub(Long userId, String appId, String entityNumber,
		String permItemId, String propKey) {
		return adminOrgsWithSub(queryGrants(userId, appId, entityNumber, permItemId, propKey, LIST, false));
	}

	@Override
	public AuthorizedOrgResultWithSub getAuthorizedAdminOrgsF7WithSubInfo(Long userId, String appId,
		String entityNumber, String permItemId, String propKey) {
		return adminOrgsWithSub(queryGrants(userId, appId, entityNumber, permItemId, propKey, F7, false));
	}

	@Override
	public AuthorizedOrgTeamResult getAuthorizedOrgTeams(Long userId, String appId, String entityNumber,
		String permItemId, String propKey) {
		return orgTeams(queryGrants(userId, appId, entityNumber, permItemId, propKey, LIST, true));
	}

	@Override
	public AuthorizedOrgTeamResult getAuthorizedOrgTeamsF7(Long userId, String appId, String entityNumber,
		String permItemId, String propKey) {
		return orgTeams(queryGrants(userId, appId, entityNumber, permItemId, propKey, F7, true));
	}

	private List<DynamicObject> queryGrants(Long userId, String appId, String entityNumber, String permItemId,
		String propKey, String scene, boolean orgTeam) {
		// Only the fixed IS NULL or IS NOT NULL text is concatenated into the SQL. Every caller
		// value is a bound parameter, and a row must match all six values exactly.
		return DB.query("SELECT allorg, orgid, includesub, classifyid FROM t_hrcs_dataperm WHERE userid = ? AND appid = ?"
			+ " AND entitynumber = ? AND permitemid = ? AND propkey = ? AND scene = ? AND classifyid IS "
			+ (orgTeam ? "NOT NULL" : "NULL"), userId, appId, entityNumber, permItemId, propKey, scene);
	}

	private boolean hasAllOrg(List<DynamicObject> grants) {
		return grants.stream().anyMatch(grant -> grant.getBoolean("allorg"));
	}

	private AuthorizedOrgResult adminOrgs(List<DynamicObject> grants) {
		return hasAllOrg(grants) ? new AuthorizedOrgResult(true, new ArrayList<>())
			: new AuthorizedOrgResult(false, orgIds(grants));
	}

	private AuthorizedOrgResultWithSub adminOrgsWithSub(List<DynamicObject> grants) {
		Map<Long, Boolean> orgs = new LinkedHashMap<>();
		if (hasAllOrg(grants)) {
			return new AuthorizedOrgResultWithSub(true, orgs);
		}
		// Grants are kept as given, without expanding subordinates. Several grants on one org
		// merge with OR, so the grants (2, false) and (2, true) give 2=true.
		grants.forEach(grant -> orgs.merge(grant.getLong("orgid"), grant.getBoolean("includesub"), Boolean::logicalOr));
		return new AuthorizedOrgResultWithSub(false, orgs);
	}

	private AuthorizedOrgTeamResult orgTeams(List<DynamicObject> grants) {
		if (hasAllOrg(grants)) {
			return new AuthorizedOrgTeamResult(true, new LinkedHashMap<>());
		}
		// Groups grants by classification ID in order of first appearance and expands each group
		// on its own, so one org can appear under several classifications.
		return new AuthorizedOrgTeamResult(false, grants.stream().collect(Collectors.groupingBy(
			grant -> grant.getLong("classifyid"), LinkedHashMap::new,
			Collectors.collectingAndThen(Collectors.toList(), this::orgIds))));
	}

	/**
	 * 授权的组织ID，包含下级时加上其下所有组织。
	 */
	private List<Long> orgIds(List<DynamicObject> grants) {
		// The LinkedHashSet drops orgs reached twice and keeps the order in which they were first
		// reached. For example, with orgs 1>2>3 and the grants (1, with subordinates) then (2,
		// without), the walk from 1 adds 1, 2 and 3. The second grant adds nothing, giving [1, 2,
		// 3].
		Set<Long> orgIds = new LinkedHashSet<>();
		grants.forEach(grant -> addOrg(orgIds, grant.getLong("orgid"), grant.getBoolean("includesub")));
		return new ArrayList<>(orgIds);
	}

	/**
	 * Walks depth-first, and every child found is walked again with the flag on, so the whole
	 * subtree below orgId is added. This costs one query per visited org.
	 */
	private void addOrg(Set<Long> orgIds, long orgId, boolean includeSub) {
		orgIds.add(orgId);
		if (includeSub) {
			DB.query("SELECT id FROM t_hrcs_org WHERE parentid = ?", orgId)
				.forEach(child -> addOrg(orgIds, child.getLong("id"), true));
		}
	}
}
