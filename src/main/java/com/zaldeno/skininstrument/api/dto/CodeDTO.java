package com.zaldeno.skininstrument.api.dto;

/**
 * Status of a server reply: code 0 means success, msg the server's message.
 */
public class CodeDTO {

	private int code;

	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "CodeDTO [code=" + code + ", msg=" + msg + "]";
	}
}
