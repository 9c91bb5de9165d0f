/*
 * Seeds one grant set: user 7 holds admin-org and org-team grants in both scenes, user 8 holds an
 * all-org grant, and user 9 holds none.
 */
package kd.hr.hrcs.webapi.perm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.hr.hbp.common.model.AuthorizedOrgResult;
import kd.hr.hbp.common.model.AuthorizedOrgResultWithSub;
import kd.hr.hrcs.webapi.perm.model.AuthorizedOrgTeamOpenResult;

class HRDataPermControllerTest {

	private final HRDataPermController controller = new HRDataPermController();

	@BeforeAll
	static void grants() {
		// 组织 1 > 2 > 3 与 4；用户 8 拥有所有组织
		DB.update("INSERT INTO t_hrcs_org VALUES (1, NULL), (2, 1), (3, 2), (4, NULL)");
		DB.update("INSERT INTO t_hrcs_dataperm (userid, scene, allorg, orgid, includesub, classifyid) VALUES"
			+ " (7, 'list', FALSE, 1, TRUE, NULL), (7, 'list', FALSE, 2, FALSE, NULL), (7, 'f7', FALSE, 4, FALSE, NULL),"
			+ " (7, 'list', FALSE, 2, TRUE, 100), (7, 'list', FALSE, 4, FALSE, 200), (7, 'f7', FALSE, 3, FALSE, 100),"
			+ " (8, 'list', TRUE, NULL, FALSE, NULL)");
		// All grants share one app, entity, item and property, so only the user, scene and
		// classification tell them apart.
		DB.update("UPDATE t_hrcs_dataperm SET appid = 'a', entitynumber = 'e', permitemid = 'p', propkey = 'k'");
	}

	@Test
	void adminOrgsKeepListAndF7ApartAndExpandSubordinatesOnlyInIdList() {
		// The list grants on org 1 with subordinates and on org 2 without expand to 1, 2 and 3.
		// The with-sub form keeps only the two granted orgs and their flags.
		assertEquals(new AuthorizedOrgResult(false, List.of(1L, 2L, 3L)),
			controller.getAuthorizedAdminOrgSet(7L, "a", "e", "p", "k").data());
		assertEquals(new AuthorizedOrgResultWithSub(false, Map.of(1L, true, 2L, false)),
			controller.getAuthorizedAdminOrgsWithSub(7L, "a", "e", "p", "k").data());
		assertEquals(new AuthorizedOrgResult(false, List.of(4L)),
			controller.getAuthorizedAdminOrgsF7(7L, "a", "e", "p", "k").data());
		assertEquals(new AuthorizedOrgResultWithSub(false, Map.of(4L, false)),
			controller.getAuthorizedAdminOrgsF7WithSubInfo(7L, "a", "e", "p", "k").data());
		// An all-org grant gives the flag with an empty list, and a user with no grants gets false
		// with an empty list.
		assertEquals(new AuthorizedOrgResult(true, List.of()),
			controller.getAuthorizedAdminOrgSet(8L, "a", "e", "p", "k").data());
		assertEquals(new AuthorizedOrgResult(false, List.of()),
			controller.getAuthorizedAdminOrgSet(9L, "a", "e", "p", "k").data());
	}

	@Test
	void orgTeamsAreGroupedByClassification() {
		AuthorizedOrgTeamOpenResult teams = controller.getAuthorizedOrgTeams(7L, "a", "e", "p", "k").data();
		// Classification 100 holds org 2 with subordinates, so it gives 2 and 3, and
		// classification 200 holds org 4. The entries are sorted first, so their order does not
		// matter.
		assertEquals("false[100=[2, 3], 200=[4]]", teams.isHasAllOrgPerm() + teams.getHasPermOrgTeams().stream()
			.map(team -> team.getOtClassifyId() + "=" + team.getOrgIds()).sorted().toList().toString());
		assertEquals(List.of(3L), controller.getAuthorizedOrgTeamsF7(7L, "a", "e", "p", "k").data()
			.getHasPermOrgTeams().get(0).getOrgIds());
	}
}
