/*
 * Serializable pair of one org-team classification ID and the org IDs granted under it. It has
 * plain getters and setters and no defaults, so both fields stay null until set.
 */
package kd.hr.hrcs.webapi.perm.model;

import java.io.Serializable;
import java.util.List;

/**
 * 组织团队分类结果。
 */
public class OrgTeamClassifyResult implements Serializable {

	private static final long serialVersionUID = -5013279604310866423L;

	/**
	 * 组织团队分类ID。
	 */
	private Long otClassifyId;

	/**
	 * 该分类下有权限的组织ID集合。
	 */
	private List<Long> orgIds;

	public Long getOtClassifyId() {
		return otClassifyId;
	}

	public void setOtClassifyId(Long otClassifyId) {
		this.otClassifyId = otClassifyId;
	}

	public List<Long> getOrgIds() {
		return orgIds;
	}

	public void setOrgIds(List<Long> orgIds) {
		this.orgIds = orgIds;
	}
}
