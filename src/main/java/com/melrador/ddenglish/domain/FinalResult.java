/*
 * Holds a return code and a total score as public fields; toString prints both.
 */
package com.melrador.ddenglish.domain;

/**
 * 最终的测评结果
 */
public class FinalResult {
	
	/**
	 * 返回值
	 */
	public int ret;
	
	/**
	 * 总分
	 */
	public float total_score;
	
	@Override
	public String toString() {
		return "返回值：" + ret + "，总分：" + total_score;
	}

}
