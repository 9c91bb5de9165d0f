// Stand-in for the HR base platform's model: the org teams a user may see, org ids by classification id.
package kd.hr.hbp.common.model;

import java.util.List;
import java.util.Map;

public record AuthorizedOrgTeamResult(boolean hasAllOrgPerm, Map<Long, List<Long>> hasPermOrgTeamMap) {

	public boolean isHasAllOrgPerm() {
		return hasAllOrgPerm;
	}

	public Map<Long, List<Long>> getHasPermOrgTeamMap() {
		return hasPermOrgTeamMap;
	}
}
