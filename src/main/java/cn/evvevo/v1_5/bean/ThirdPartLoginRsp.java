/*
 * Holds only a status string, which stays null until set.
 */
package cn.evvevo.v1_5.bean;

public class ThirdPartLoginRsp {
	
	public String status = null;
	
}
