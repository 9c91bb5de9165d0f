// Stand-in for the platform's operation result: successful while it holds no error.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {

	private final List<OperateInfo> allErrorInfo = new ArrayList<>();

	public boolean isSuccess() {
		return allErrorInfo.isEmpty();
	}

	public List<OperateInfo> getAllErrorInfo() {
		return allErrorInfo;
	}
}
