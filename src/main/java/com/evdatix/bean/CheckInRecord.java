/*
 * Holds one check-in row as three strings: the date text, the reward points and a state in which
 * "0" means not signed in. The adapter reads all three, and the activity fills them from the
 * server's Date, Points and SeveralDays fields.
 */
package com.evdatix.bean;

public class CheckInRecord {
	String checkIn_time;
	
	// 签到奖励积分
	String checkIn_reward;
	
	// 连续签到几天
	String checkIn_state;

	public String getCheckIn_time() {
		return checkIn_time;
	}

	public void setCheckIn_time(String checkIn_time) {
		this.checkIn_time = checkIn_time;
	}

	public String getCheckIn_reward() {
		return checkIn_reward;
	}

	public void setCheckIn_reward(String checkIn_reward) {
		this.checkIn_reward = checkIn_reward;
	}

	public String getCheckIn_state() {
		return checkIn_state;
	}

	public void setCheckIn_state(String checkIn_state) {
		this.checkIn_state = checkIn_state;
	}
}
