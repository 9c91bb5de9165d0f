// Stand-in for the platform's operation message.
package kd.bos.entity.operate.result;

public record OperateInfo(String message) {

	public String getMessage() {
		return message;
	}
}
