package com.prinozo.universal.pull;

/**
 * 用户的推送设置：是否接收，以及接收的起止小时（0 到 23，含两端）。
 */
public class PullSettingBean {

	private boolean open = true;
	private int timeStart = 0;
	private int timeEnd = 23;

	public boolean getOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(int timeStart) {
		this.timeStart = timeStart;
	}

	public int getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(int timeEnd) {
		this.timeEnd = timeEnd;
	}

	/**
	 * 某小时是否在接收时段内；起始大于结束时时段跨过零点，如 22 到 6。
	 */
	public boolean isAcceptHour(int hour) {
		if (timeStart <= timeEnd) {
			return hour >= timeStart && hour <= timeEnd;
		}
		return hour >= timeStart || hour <= timeEnd;
	}

}
