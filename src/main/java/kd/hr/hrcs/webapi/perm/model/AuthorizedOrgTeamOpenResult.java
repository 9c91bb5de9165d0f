/*
 * Carries the result of an organization-team permission query as a serializable value: a flag
 * saying whether every organization is permitted, plus the list of classified org teams that are
 * permitted. The single-argument constructor and allOrg() give an empty list, the two-argument
 * constructor keeps the caller's list, and the no-argument constructor leaves the list null until
 * a setter fills it.
 */
package kd.hr.hrcs.webapi.perm.model;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * 已授权组织团队的权限结果。
 */
public class AuthorizedOrgTeamOpenResult implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2184920660540072888L;

    /**
     * 是否拥有所有组织权限。
     */
    private boolean hasAllOrgPerm;

    /**
     * 有权限的组织团队分类结果集合。
     */
    private List<OrgTeamClassifyResult> hasPermOrgTeams;

    /**
     * 默认构造函数。
     */
    public AuthorizedOrgTeamOpenResult() {

    }

    /**
     * 构造函数，有权限的组织团队集合默认为空集合。
     * 
     * @param hasAllOrgPerm
     *            是否拥有所有组织权限
     */
    public AuthorizedOrgTeamOpenResult(boolean hasAllOrgPerm) {
        this.hasAllOrgPerm = hasAllOrgPerm;
        // A zero-capacity empty list keeps the getter from returning null, unlike the no-argument
        // constructor.
        this.hasPermOrgTeams = Lists.newArrayListWithCapacity(0);
    }

    /**
     * @param hasAllOrgPerm
     *            是否拥有所有组织权限
     * @param hasPermOrgTeams
     *            有权限的组织团队分类结果集合
     */
    public AuthorizedOrgTeamOpenResult(boolean hasAllOrgPerm,
        List<OrgTeamClassifyResult> hasPermOrgTeams) {
        this.hasAllOrgPerm = hasAllOrgPerm;
        // Stores the caller's list reference, so later changes to that list show through this
        // object.
        this.hasPermOrgTeams = hasPermOrgTeams;
    }

    /**
     * 获取所有组织权限的结果对象。
     * 
     * @return 拥有所有组织权限的结果对象
     */
    public static AuthorizedOrgTeamOpenResult allOrg() {
        // The team list stays empty here, so callers must check the flag rather than the list to
        // detect full access.
        return new AuthorizedOrgTeamOpenResult(true);
    }

    public boolean isHasAllOrgPerm() {
        return hasAllOrgPerm;
    }

    public void setHasAllOrgPerm(boolean hasAllOrgPerm) {
        this.hasAllOrgPerm = hasAllOrgPerm;
    }

    public List<OrgTeamClassifyResult> getHasPermOrgTeams() {
        // May be null after the no-argument constructor or a null setter argument.
        return hasPermOrgTeams;
    }

    public void setHasPermOrgTeams(List<OrgTeamClassifyResult> hasPermOrgTeams) {
        this.hasPermOrgTeams = hasPermOrgTeams;
    }

    @Override
    public String toString() {
        // List contents print through each element's own toString.
        return "AuthorizedOrgTeamOpenResult{" + "hasAllOrgPerm=" + hasAllOrgPerm + ", hasPermOrgTeams="
            + hasPermOrgTeams + '}';
    }
}
