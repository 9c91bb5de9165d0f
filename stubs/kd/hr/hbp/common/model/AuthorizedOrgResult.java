// Stand-in for the HR base platform's model: the admin orgs a user may see.
package kd.hr.hbp.common.model;

import java.util.List;

public record AuthorizedOrgResult(boolean hasAllOrgPerm, List<Long> hasPermOrgs) {
}
