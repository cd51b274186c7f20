/*
 * Carries the text parts of a result together with a long expiry time; every field is set on its
 * own and nothing is checked.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ResultInfo
{

	private String code;

	private String name;

	private String message;

	private String detail;

	/**
	 * A primitive long, so it reads 0 rather than null when never set; this class does not fix its
	 * unit.
	 */
	private long expireTime;

	private String remark;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setExpireTime(long expireTime)
	{
		this.expireTime = expireTime;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public long getExpireTime()
	{
		return expireTime;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	public String getDetail()
	{
		return detail;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}
}
