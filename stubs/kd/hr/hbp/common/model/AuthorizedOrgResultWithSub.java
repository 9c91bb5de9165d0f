// Stand-in for the HR base platform's model: admin orgs, each with its include-subordinates flag.
package kd.hr.hbp.common.model;

import java.util.Map;

public record AuthorizedOrgResultWithSub(boolean hasAllOrgPerm, Map<Long, Boolean> hasPermOrgsWithSub) {
}
