// Stand-in for the platform's multi-language resources: gives back the text itself.
package kd.bos.dataentity.resource;

public class ResManager {

	public static String loadKDString(String text, String resourceId, String project, Object... args) {
		return text;
	}
}
