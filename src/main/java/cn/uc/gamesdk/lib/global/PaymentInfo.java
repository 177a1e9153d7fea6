/*
 * Plain bean for the game's payment request: role identity, grade, custom info, notify URL, the
 * game-side transaction number, the amount, and whether continuous pay is allowed. Each field
 * keeps its Java default (null, false or 0.0) until its setter runs.
 */
package cn.uc.gamesdk.lib.global;

/**
 * 游戏传入的支付信息
 */
public class PaymentInfo {
	private String roleId;
	private String roleName;
	private String grade;
	private String customInfo;
	private boolean allowContinuousPay;
	private String notifyUrl;
	private String transactionNumCP;
	/**
	 * A float, so amounts such as 0.1 are held only approximately.
	 */
	private float amount;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public boolean isAllowContinuousPay() {
		return allowContinuousPay;
	}

	public void setAllowContinuousPay(boolean allowContinuousPay) {
		this.allowContinuousPay = allowContinuousPay;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getTransactionNumCP() {
		return transactionNumCP;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		// Lists every field, with a null field printed as the word null.
		return "PaymentInfo [roleId=" + roleId + ", roleName=" + roleName + ", grade=" + grade
				+ ", customInfo=" + customInfo + ", allowContinuousPay=" + allowContinuousPay
				+ ", notifyUrl=" + notifyUrl + ", transactionNumCP=" + transactionNumCP
				+ ", amount=" + amount + "]";
	}
}
